/*
 * Immutable action holding the fill-in Intent for one view id, tagged with the SET_FILL_IN_INTENT
 * type id.
 */
package app.launcher;

import android.content.Intent;

public class SetFillInIntentAction
    extends RemoteViewAction
{

    public SetFillInIntentAction(int viewId, Intent intent)
    {
        super(RemoteActionType.SET_FILL_IN_INTENT.getId(), viewId);
        fillInIntent = intent;
    }

    public static final String TAG = "dku";
    private final Intent fillInIntent;
}
