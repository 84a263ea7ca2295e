/*
 * Stores the PendingIntent template for one view id under the SET_PENDING_INTENT_TEMPLATE type id;
 * PendingIntentTemplateActionParser builds it from a parcelled action.
 */
package app.launcher;

import android.app.PendingIntent;

public class SetPendingIntentTemplateAction
    extends RemoteViewAction
{

    public SetPendingIntentTemplateAction(int viewId, PendingIntent pendingIntent)
    {
        super(RemoteActionType.SET_PENDING_INTENT_TEMPLATE.getId(), viewId);
        pendingIntentTemplate = pendingIntent;
    }

    public static final String TAG = "dkw";
    private final PendingIntent pendingIntentTemplate;
}
