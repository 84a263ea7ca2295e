/*
 * A lazily created singleton executor that forwards background work, main-thread posts and the
 * main-thread check to a delegate, which the constructor sets to a DefaultTaskExecutor. Two static
 * Executor adapters route through the singleton, so a caller holding either Executor uses the same
 * delegate.
 */
package app.launcher;

import java.util.concurrent.Executor;

public class TaskExecutorHub extends AbstractTaskExecutor {

  private static volatile TaskExecutorHub instance;

  private AbstractTaskExecutor defaultDelegate;
  private AbstractTaskExecutor delegate;

  private TaskExecutorHub() {
    defaultDelegate = new DefaultTaskExecutor();
    delegate = defaultDelegate;
  }

  public static TaskExecutorHub getInstance() {

    // The fast path skips locking once the instance exists, and the volatile field makes the
    // published instance visible to other threads.
    if (instance != null) {
      return instance;
    }

    synchronized (TaskExecutorHub.class) {
      if (instance == null) {
        instance = new TaskExecutorHub();
      }
    }

    return instance;
  }

  @Override
  public void execute(Runnable runnable) {
    delegate.execute(runnable);
  }

  @Override
  public void postToMainThread(Runnable runnable) {
    delegate.postToMainThread(runnable);
  }

  private static final Executor serialExecutor = new Executor() {
    @Override
    public void execute(final Runnable command) {
      TaskExecutorHub.getInstance().postToMainThread(command);
    }
  };

  public static Executor getParallelExecutor() {
    return parallelExecutor;
  }

  private static final Executor parallelExecutor = new Executor() {
    @Override
    public void execute(final Runnable command) {
      TaskExecutorHub.getInstance().execute(command);
    }
  };

  @Override
  public boolean isMainThread() {
    return delegate.isMainThread();
  }
}
