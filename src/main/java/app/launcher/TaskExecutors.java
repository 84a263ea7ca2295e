package app.launcher;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executors for delayed tasks: reports and uploads run off the main thread.
 */
public final class TaskExecutors {
    public static final ExecutorService background = Executors.newCachedThreadPool();
    public static final Executor executor = background;

    private TaskExecutors() {
    }
}
