package app.launcher;

import android.os.Looper;
import android.os.Message;

/**
 * Passes each message to a MessageListener that is held weakly, so callers must keep their own
 * reference to it.
 */
class CallbackHandler extends WeakHandler4<WeakHandler4.MessageListener> {
    CallbackHandler(Looper looper, WeakHandler4.MessageListener callback) {
        super(looper, callback);
    }

    @Override
    protected void handleCallbackMessage(WeakHandler4.MessageListener messageListener, Message msg) {
        messageListener.onMessage(msg);
    }
}
