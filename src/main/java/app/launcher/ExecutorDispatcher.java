/*
 * Runs use case work on a two-thread pool and posts results and completion to the main thread
 * through a Handler bound to the main Looper. Every callback invoked through postResult or
 * postCompletion therefore runs on the main thread, in the order the posts were made.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorDispatcher implements Dispatcher {

    ThreadPoolExecutor executor;
    /**
     * Looper.getMainLooper works from any thread, so the dispatcher can be built off the main
     * thread and still deliver on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ExecutorDispatcher() {
        // At most 2 threads; further tasks wait in the queue, so a submission is never rejected.
        executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // With core timeout enabled, both workers exit after 30 idle seconds and new ones are
        // created for the next task.
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void executeAsync(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public <V extends UseCase.Response> void postResult(final V response, final UseCase.Callback<V> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(response);
            }
        });
    }

    @Override
    public <V extends UseCase.Response> void postCompletion(final UseCase.Callback<V> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished();
            }
        });
    }
}
