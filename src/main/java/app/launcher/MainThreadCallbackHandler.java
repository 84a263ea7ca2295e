/*
 * Binds the weak callback handler to the main looper, so each handled message reaches the
 * callback's handleMessage on the UI thread.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 在主线程上把消息转交给Handler.Callback
class MainThreadCallbackHandler extends WeakCallbackHandler<Handler.Callback> {

    MainThreadCallbackHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    @Override
    protected void handleCallbackMessage(Handler.Callback callback, Message msg) {
        // The boolean the callback returns is ignored.
        callback.handleMessage(msg);
    }
}
