package app.launcher;

/**
 * Abstract executor; subclasses decide the threads used by execute and postToMainThread.
 */
public abstract class AbstractTaskExecutor {

    public abstract void execute(Runnable job);

    public abstract void postToMainThread(Runnable run);

    public abstract boolean isMainThread();
}
