/*
 * Concrete WeakCallbackHandler that forwards each message to a MessageListener on its looper's
 * thread, only while the weakly held listener is still alive.
 */
package app.launcher;

import android.os.Looper;
import android.os.Message;

class CallbackHandler extends WeakCallbackHandler<WeakCallbackHandler.MessageListener> {
    CallbackHandler(Looper looper, WeakCallbackHandler.MessageListener callback) {
        super(looper, callback);
    }

    @Override
    protected void handleCallbackMessage(WeakCallbackHandler.MessageListener messageListener, Message msg) {
        messageListener.onMessage(msg);
    }
}
