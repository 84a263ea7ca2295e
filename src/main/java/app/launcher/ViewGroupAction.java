package app.launcher;

import android.widget.RemoteViews;

public class ViewGroupAction
    extends RemoteViewAction
{

    /**
     * Wraps one nested RemoteViews under the VIEW_GROUP type id.
     */
    public ViewGroupAction(int i, RemoteViews remoteviews)
    {
        super(RemoteActionType.VIEW_GROUP.getId(), i);
        views = remoteviews;
    }

    public static final String TAG = "dlc";
    private final RemoteViews views;
}
