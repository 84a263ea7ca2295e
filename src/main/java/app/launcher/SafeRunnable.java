package app.launcher;

/**
 * Безопасное выполнение задач в планировщике:
 * исключение, брошенное задачей, перехватывается и логируется
 */
public class SafeRunnable implements Runnable {

    /**
     * Any failure of the wrapped task is logged here instead of propagating.
     */
    private Runnable delegate;

    SafeRunnable(Runnable runnable) {
        delegate = runnable;
    }

    @Override
    public void run() {
        try {
            // For repeated tasks this matters: an escaping exception would cancel all later runs
            // of a fixed-delay schedule.
            delegate.run();
        } catch (Throwable e) {
            AppLogger.getInstance().error("Runnable error [%s] of type [%s]", e
                    .getMessage(), e.getClass().getCanonicalName());
        }
    }
}
