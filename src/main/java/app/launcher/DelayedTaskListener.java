package app.launcher;

/**
 * Called when a DelayedTask's deadline is reached.
 */
public interface DelayedTaskListener {
    void onTaskRun(DelayedTask task);
}
