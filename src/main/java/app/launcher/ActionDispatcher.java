/*
 * Lazily creates one shared instance that passes each dispatch call, with its context and id, to
 * the single listener last given to setListener. A call made while no listener is set is dropped.
 */
package app.launcher;

import android.content.Context;

public class ActionDispatcher {
    private static ActionDispatcher instance = null;
    private Listener listener;

    private ActionDispatcher() {
    }

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }
        return instance;
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    public void dispatch(Context context, String id) {
        if (listener != null) {
            listener.onDispatch(context, id);
        }
    }
    public interface Listener {
        void onDispatch(Context context, String action);
    }
}
