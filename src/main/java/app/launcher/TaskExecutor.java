/*
 * Wraps one process-wide cached thread pool: execute hands each Runnable to it, which reuses idle
 * threads and starts new ones when none are free.
 */
package app.launcher;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor {

    public static TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }

        return instance;
    }

    private TaskExecutor() {
    }

    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    public void execute(final Runnable runnable) {
        // submit wraps the task in a Future that is discarded, so any exception the task throws is
        // captured there and never reported.
        executor.submit(runnable);
    }
}
