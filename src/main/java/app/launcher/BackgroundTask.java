/*
 * Runs work on a pool of four threads shared by every task and posts the results to a Handler on
 * the main looper. execute queues message 1, which calls getPriority on the main thread, and then
 * submits the task. Because message 1 is queued first, it is handled before message 2. call runs
 * doInBackground on a pool thread and posts message 2 with the result, which reaches onResult on
 * the main thread.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 通用 Future 线程池任务。
 * <p>
 * 提供基于 {@link Future} 的任务调度能力，内部管理固定大小线程池，
 * 并通过主线程 Handler 回调结果。
 */
public abstract class BackgroundTask<T> implements Callable<T> {

    private final static ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * The main looper is named explicitly, so a task can be constructed on any thread.
     */
    private MainHandler handler = new MainHandler(Looper.getMainLooper(), this);

    protected BackgroundTask() {
    }

    /**
     * 提交任务并返回 Future。可在任意线程调用，内部自动提交到线程池执行。
     */
    public Future<T> execute() {
        handler.sendEmptyMessage(1);
        return executor.submit(this);
    }

    @Override
    public T call() throws Exception {
        T result = doInBackground();
        Message msg = Message.obtain();
        msg.obj = result;
        msg.what = 2;
        // If doInBackground throws, no message is posted and onResult is skipped; the exception
        // reaches only the returned Future.
        handler.sendMessage(msg);
        return result;
    }

    /**
     * 子线程执行任务主体
     */
    protected abstract T doInBackground();

    /**
     * 主线程回调，接收任务执行结果
     */
    protected void onResult(T result) {
    }

    /**
     * 任务提交时在主线程回调，返回值未被使用
     */
    protected int getPriority() {
        return 0;
    }

    static class MainHandler<T> extends Handler {

        /**
         * Once the task has been collected, queued messages are dropped instead of calling it.
         */
        WeakReference<BackgroundTask> ref;

        public MainHandler(Looper mainLooper, BackgroundTask task) {
            super(mainLooper);
            ref = new WeakReference<BackgroundTask>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            Object obj = msg.obj;
            BackgroundTask task = ref.get();
            switch (what) {
                case 1:
                    if (task != null) {
                        task.getPriority();
                    }
                    break;
                case 2:
                    if (task != null) {
                        task.onResult(obj);
                    }
                    break;
            }
        }
    }
}
