/*
 * Handler that holds its callback weakly, so a pending message does not keep the callback
 * reachable; messages arriving after the callback is collected or cleared are dropped. Static
 * factories pick a subclass: a Handler.Callback gets a MainThreadCallbackHandler, and a
 * MessageListener gets a CallbackHandler on a given looper or on a shared worker thread. clear()
 * removes queued work and detaches the callback, after which sends are refused.
 */
package app.launcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class WeakCallbackHandler<TCallback> extends Handler {

    private static final AtomicInteger threadCounter = new AtomicInteger();

    private WeakReference<TCallback> callbackRef;
    
    public WeakCallbackHandler(Looper looper, TCallback callback) {
        super(looper);
        callbackRef = new WeakReference<TCallback>(callback);
    }

    public static WeakCallbackHandler create(Handler.Callback callback) {
        return new MainThreadCallbackHandler(callback);
    }

    public static WeakCallbackHandler create(MessageListener callback) {
        return create(WorkerThread.DEFAULT.getLooper(), callback);
    }

    public static WeakCallbackHandler create(Looper looper, MessageListener callback) {
        return new CallbackHandler(looper, callback);
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Read into a local once because clear() may null the field in the meantime.
        WeakReference<TCallback> ref = callbackRef;
        TCallback callback = ref == null ? null : ref.get();
        if (callback != null) {
            handleCallbackMessage(callback, msg);
        }
    }
    
    protected abstract void handleCallbackMessage(TCallback callback, Message msg);

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if(callbackRef == null) return false;
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
    
    public void clear() {
        removeCallbacksAndMessages(null);
        callbackRef = null;
    }
    
    public interface MessageListener {
        void onMessage(Message msg);
    }

    public enum WorkerThread {
        DEFAULT;

        private final HandlerThread thread;

        WorkerThread() {
            // DEFAULT is the only constant, so one thread is created and started, named with
            // suffix 0, when the enum is first used.
            thread = new HandlerThread("fw.workerThread-" + WeakCallbackHandler.threadCounter.getAndIncrement());
            thread.start();
        }

        public Looper getLooper() {
            return thread.getLooper();
        }
    }
}
