package app.launcher;

/**
 * Интерфейс задачи для исполнения
 * */
public interface TaskRunner {

    /** Выполнить задачу runnable*/
    void execute(Runnable runnable);

}
