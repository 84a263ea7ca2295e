/*
 * A Handler that holds its target weakly and drops messages once the target is collected, both
 * when sending and when handling. Subclasses get the live target in onMessage.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler3<T> extends Handler {

    private final WeakReference<T> ref;

    private volatile boolean released;

    public WeakHandler3(T o, Looper looper) {
        super(looper);
        this.ref = new WeakReference<>(o);
    }

    /**
     * Uses the calling thread's looper through Handler(), which throws if that thread has none.
     */
    public WeakHandler3(T o) {
        super();
        this.ref = new WeakReference<>(o);
    }

    protected T getRef() {
        return this.ref.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        final T obj = getRef();
        if (obj == null) {
            return;
        }
        onMessage(obj, msg);
    }

    protected void onMessage(T obj, Message msg) {}

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // 已释放,不可再次发送msg
        return !released && this.ref.get() != null && super.sendMessageAtTime(msg, uptimeMillis);
    }
}
