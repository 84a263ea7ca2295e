/*
 * Extends a reloadable property store so that each finished load is delivered to onMainThread on
 * the main looper. When onLoaded already runs on the main thread, it calls the hook directly.
 * Otherwise it posts message 1001, carrying this task, to one shared handler.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class MainThreadTask extends ReloadablePropertyStore {
    private static final Handler mainHandler = new MainHandler();
    private boolean enabled;

    /**
     * For subclasses
     */
    protected MainThreadTask(Context context, String name) {
        super(context, name, "UTF-8");
        enabled = true;
    }

    @Override
    public final void load() {
        super.load();
    }

    @SuppressLint("WrongThread")
    @Override
    protected final void onLoaded() {
        super.onLoaded();

        if (!enabled) {
            return;
        }

        // Removes only this task's undelivered messages, since the object argument is matched
        // against msg.obj. Repeated background loads therefore leave at most one pending callback.
        mainHandler.removeMessages(1001, this);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            onMainThread(context);
        } else {
            mainHandler.obtainMessage(1001, this).sendToTarget();
        }
    }

    protected void onMainThread(Context context) {
    }

    static class MainHandler extends Handler {
        private MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    MainThreadTask task = (MainThreadTask) msg.obj;
                    try {
                        // Exceptions from the hook are swallowed on this posted path. On the
                        // direct call in onLoaded they propagate to the caller.
                        task.onMainThread(task.context);
                    } catch (Exception e) {
                        // Ignored
                    }
                    break;
            }
        }
    }
}
