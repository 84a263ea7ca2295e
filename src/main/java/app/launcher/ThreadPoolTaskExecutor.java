/*
 * Runs requests on a small thread pool and posts their outcomes through a Handler, so listeners
 * run on the thread that created this executor, not on the worker.
 */
package app.launcher;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolTaskExecutor implements AsyncRequestExecutor {

    private ThreadPoolExecutor threadPool;
    /**
     * new Handler() binds to the creating thread's Looper, so this object must be built on a
     * thread that has one.
     */
    private final Handler mainHandler = new Handler();

    ThreadPoolTaskExecutor() {
        final int poolMinSize = 2;
        final int poolMaxSize = 4;
        final int keepAliveTime = 30;
        // With an unbounded queue, the pool stays at two threads and further tasks wait in the
        // queue.
        threadPool = new ThreadPoolExecutor(poolMinSize, poolMaxSize, keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }


    @Override
    public <V extends AsyncRequest.Result> void deliverResult(final V result, final AsyncRequest.Listener<V> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    @Override
    public <V extends AsyncRequest.Result> void deliverFailure(final AsyncRequest.Listener<V> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }


}
