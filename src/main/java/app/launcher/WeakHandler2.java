/*
 * Handler that holds its owner weakly and passes each message to onMessage only while the owner is
 * still alive. cancel removes queued messages and makes sendMessageAtTime refuse new ones. The
 * send and delayed post methods reach sendMessageAtTime, so they are refused as well.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler2<T> extends Handler {
    private final WeakReference<T> ref;
    private volatile boolean cancelled;

    public WeakHandler2(T owner, Looper looper) {
        super(looper);
        this.ref = new WeakReference<>(owner);
    }

    protected T get() {
        return this.ref.get();
    }

    @Override
    public final void handleMessage(Message message) {
        T owner = this.get();
        if (owner != null) {
            this.onMessage(owner, message);
        }

    }

    protected void onMessage(T owner, Message message) {
    }

    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        // Returns false, as a failed Handler send does, when the handler is cancelled or the owner
        // has been collected.
        return !this.cancelled && this.ref.get() != null ? super.sendMessageAtTime(message, uptimeMillis) : false;
    }

    public void cancel() {
        this.cancelled = true;
        this.removeCallbacksAndMessages(null);
    }
}
