/*
 * Holds a nested RemoteViews for one view id under the VIEW_GROUP type id.
 */
package app.launcher;

import android.widget.RemoteViews;

public class ViewGroupAction
    extends RemoteViewAction
{

    public ViewGroupAction(int viewId, RemoteViews views)
    {
        super(RemoteActionType.VIEW_GROUP.getId(), viewId);
        this.views = views;
    }

    public static final String TAG = "dlc";
    private final RemoteViews views;
}
