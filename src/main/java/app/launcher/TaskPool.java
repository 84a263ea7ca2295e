package app.launcher;

import java.util.concurrent.Executor;

import bolts.Task;

/**
 * Pools that background tasks run on; DEFAULT is the shared background pool.
 */
public enum TaskPool {
    DEFAULT(Task.BACKGROUND_EXECUTOR);

    private final Executor executor;

    TaskPool(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }
}
