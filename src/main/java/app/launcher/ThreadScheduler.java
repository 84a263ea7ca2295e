package app.launcher;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Планировщик задач, хранит единственный тред в котором выполняются
 * все задачи
 */
public class ThreadScheduler implements Scheduler {

    private ScheduledThreadPoolExecutor executor;

    /**
     * @param threadName - название потока
     * @param persistent - флаг, показывающий будет ли тред жить все время, или будет удален
     *                   после 10 миллисекунд ожидания и если до этого не поступали задачи на
     *                   выполнения
     */
    public ThreadScheduler(final String threadName, boolean persistent) {
        // One core thread, so all tasks run one at a time, never in parallel.
        this.executor = new ScheduledThreadPoolExecutor(1,
                new NamedThreadFactory(threadName),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r,
                                                  ThreadPoolExecutor executor) {
                        // A rejected task is only logged; the caller gets no exception.
                        AppLogger.getInstance().debug("Runnable [%s] rejected from [%s] ", r
                                .toString(), threadName);
                    }
                });
        if (!persistent) {
            //remove thread if idle
            executor.setKeepAliveTime(10, TimeUnit.MILLISECONDS);
            // With core timeout on, the only thread ends after 10 ms idle and a new one is created
            // for the next task.
            executor.allowCoreThreadTimeOut(true);
        }
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable runnable, long delay) {
        // All delays are in milliseconds. The task is wrapped so an exception cannot escape to the
        // executor.
        return executor
                .schedule(new SafeRunnable(runnable),
                        delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public ScheduledFuture<?> scheduleWithDelay(Runnable runnable, long initialDelay, long delay) {
        return executor
                .scheduleWithFixedDelay(new SafeRunnable(runnable), initialDelay, delay,
                        TimeUnit.MILLISECONDS);
    }
}
