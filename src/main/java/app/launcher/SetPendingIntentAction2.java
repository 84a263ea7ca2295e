/*
 * Holds a view id and its PendingIntent under the SET_PENDING_INTENT type id;
 * SetPendingIntentActionParser creates it.
 */
package app.launcher;

import android.app.PendingIntent;

public class SetPendingIntentAction2
    extends RemoteViewAction
{

    public SetPendingIntentAction2(int viewId, PendingIntent pendingIntent)
    {
        super(RemoteActionType.SET_PENDING_INTENT.getId(), viewId);
        this.pendingIntent = pendingIntent;
    }

    public static final String TAG = "dkv";
    private final PendingIntent pendingIntent;
}
