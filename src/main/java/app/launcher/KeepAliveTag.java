package app.launcher;

/**
 * Names the keep-alive broadcasts: their action starts with this class's name.
 */
public final class KeepAliveTag {
    private KeepAliveTag() {
    }
}
