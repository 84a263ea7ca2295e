package app.launcher;

import android.content.Intent;

/**
 * Records the adapter intent; the int is forwarded to the base with the type id.
 */
public class SetRemoteViewsAdapterIntentAction
    extends RemoteViewAction
{

    public SetRemoteViewsAdapterIntentAction(int i, Intent intent)
    {
        super(RemoteActionType.SET_REMOTE_VIEWS_ADAPTER_INTENT.getId(), i);
        adapterIntent = intent;
    }

    public static final String TAG = "dkx";
    private final Intent adapterIntent;
}
