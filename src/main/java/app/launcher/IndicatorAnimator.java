package app.launcher;

/**
 * An animation of a loading indicator that can be started and stopped.
 */
public abstract class IndicatorAnimator {
    public abstract void start();

    public abstract void cancel();

    public abstract boolean isRunning();
}
