package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted work on the looper it is bound to. quit drops whatever is still pending.
 */
public class LooperDispatcher extends Handler {
    private final Context context;

    public LooperDispatcher(Context context, Looper looper) {
        super(looper);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void quit() {
        removeCallbacksAndMessages(null);
    }
}
