/*
 * Runs database work on one lazily started background thread. ensureStarted creates and starts the
 * thread, then builds a Handler on its looper, and getHandler returns that Handler, starting the
 * thread first when needed. Each message's obj goes to dispatchMessage on the background thread,
 * which runs its callback with the Context given at first start, because the thread and the
 * Handler are static and shared.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * database handler thread.
 */
public class DbHandlerThread extends HandlerThread {
    private static Handler handler;
    private static DbHandlerThread instance;

    public DbHandlerThread(String name) {
        this(name, 0);
    }

    public DbHandlerThread(String name, int priority) {
        super(name, priority);
    }

    public static Handler getHandler(Context context) {
        if (instance == null) {
            ensureStarted(context);
        }
        return handler;
    }

    public static DbHandlerThread ensureStarted(final Context context) {
        if (instance == null) {
            instance = new DbHandlerThread("dbThread");
            instance.start();
            // getLooper waits until the started thread has prepared its looper, so start must come
            // before it.
            Looper looper = instance.getLooper();
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (instance != null) {
                        instance.dispatchMessage(msg, context);
                    }
                }
            };
        }
        return instance;
    }

    private void dispatchMessage(Message msg, Context context) {
        if (msg != null) {
            // obj must be a HandlerMessage or null, because any other type makes this cast throw.
            HandlerMessage bean = (HandlerMessage) msg.obj;
            if (bean != null) {
                if (bean.getCallback() != null) {
                    bean.getCallback().handle(bean, context);
                }
            }
        }
    }
}
