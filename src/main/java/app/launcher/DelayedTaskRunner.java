package app.launcher;

/**
 * Интерфейс задачи для исполнения с задержкой
 * */
public interface DelayedTaskRunner extends TaskRunner {


    /**
     * Runs the runnable after the given delay instead of at once.
     */
    void executeDelayed(Runnable runnable, long delay);
}
