/*
 * Provides one shared static thread pool for background tasks, whose threads are named with a
 * counter that increases with each new thread.
 */
package app.launcher;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomTaskExecutor {
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 1, so the first thread is named with "#1".
            return new Thread(r, "Customize AsyncTask #" + threadCounter.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(128);
    /**
     * There are 2 core threads, up to 5 threads in all, and idle extra threads end after 5
     * seconds. Extra threads start only once the 128-slot queue is full. When 5 threads are busy
     * and 128 tasks are queued, the default policy rejects further tasks.
     */
    public static final Executor executor = new ThreadPoolExecutor(2, 5, 5, TimeUnit.SECONDS, taskQueue,
            threadFactory);
}
