/*
 * Provides one shared thread pool for background tasks, sized from the processor count when the
 * class loads. Tasks wait in a bounded queue, and named threads come from a counting factory.
 */
package app.launcher;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncTaskExecutor {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 5 core threads and at most 9 threads. Threads above the core
     * count start only after the queue is full.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maximumPoolSize = cpuCount * 2 + 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Customize AsyncTask #" + threadCounter.getAndIncrement());
        }
    };

    /**
     * This holds up to 128 waiting tasks. When it is full and all 9 threads are busy,
     * ThreadPoolExecutor's default policy throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    /**
     * Threads above the core count stop after 1 second idle.
     */
    public static final Executor executor = new ThreadPoolExecutor(corePoolSize,
            maximumPoolSize, 1, TimeUnit.SECONDS, workQueue, threadFactory);
}
