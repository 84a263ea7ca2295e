package app.launcher;

import android.content.Context;

public abstract class ActionHandler {
    /**
     * Receives the action code unchanged from ActionCodeDispatcher.dispatchAction.
     */
    public abstract void onAction(Context context, int action);
}
