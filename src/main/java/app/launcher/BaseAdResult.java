package app.launcher;

/**
 * A loaded ad of some kind.
 */
public abstract class BaseAdResult {
    public abstract boolean isExpired();

    public abstract int getSourceType();
}
