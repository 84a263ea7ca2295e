/*
 * Holds the adapter Intent for one view id and passes the SET_REMOTE_VIEWS_ADAPTER_INTENT type id
 * to RemoteViewAction.
 */
package app.launcher;

import android.content.Intent;

public class SetRemoteViewsAdapterIntentAction
    extends RemoteViewAction
{

    public SetRemoteViewsAdapterIntentAction(int viewId, Intent intent)
    {
        super(RemoteActionType.SET_REMOTE_VIEWS_ADAPTER_INTENT.getId(), viewId);
        adapterIntent = intent;
    }

    public static final String TAG = "dkx";
    private final Intent adapterIntent;
}
