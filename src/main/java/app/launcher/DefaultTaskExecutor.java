/*
 * execute hands jobs to a fixed pool of two threads, so at most two run at once and the rest
 * queue. postToMainThread posts through a single handler on the main looper, created on first use.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on a small thread pool, main-thread work through a handler on the main looper.
 */
public class DefaultTaskExecutor extends AbstractTaskExecutor {
    private final ExecutorService diskIo = Executors.newFixedThreadPool(2);
    private volatile Handler mainHandler;

    @Override
    public void execute(Runnable job) {
        diskIo.execute(job);
    }

    @Override
    public void postToMainThread(Runnable run) {
        // This is double-checked locking: volatile makes the new handler visible to other threads,
        // so concurrent first calls create only one.
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(run);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
