package app.launcher;

import java.util.concurrent.ScheduledFuture;

/**
 * Интерфейс планировщика задач
 */
public interface Scheduler {

    /**
     * Schedules the task for a single execution after the specified delay.
     *
     * @param runnable the runnable to be scheduled
     * @param delay    the delay in milliseconds before task to be executed
     * @return a ScheduledFuture representing pending completion of the task
     */
    ScheduledFuture<?> schedule(Runnable runnable,
                                long delay);

    /**
     * Schedules the task for repeated execution with a specified initialDelay
     * and subsequent delay.
     *
     * @param runnable     the runnable to be scheduled
     * @param initialDelay - the delay before the first execution
     * @param delay        - the delay between the termination of one execution
     *                     and the commencement of the next
     * @return a ScheduledFuture representing pending completion of the task
     */
    ScheduledFuture<?> scheduleWithDelay(Runnable runnable,
                                         long initialDelay,
                                         long delay);

}
