/*
 * Remote view action record of SET_PENDING_INTENT type that attaches a PendingIntent to the view
 * with the given id.
 */
package app.launcher;

import android.app.PendingIntent;

public class SetPendingIntentAction extends RemoteViewAction {
    public final static String TAG = "dkt";

    private final PendingIntent pendingIntent;

    public SetPendingIntentAction(int viewId, PendingIntent pendingIntent) {
        super(RemoteActionType.SET_PENDING_INTENT.getCode(), viewId);
        this.pendingIntent = pendingIntent;
    }
}
