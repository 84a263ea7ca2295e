/*
 * Holds a view id together with a list of RemoteViews, its view type count and its item count,
 * under the SET_REMOTE_VIEWS_ADAPTER_LIST type id. The list is stored as the reference passed in.
 */
package app.launcher;

import android.widget.RemoteViews;

import java.util.List;

public class SetRemoteViewsAdapterListAction
    extends RemoteViewAction
{

    public SetRemoteViewsAdapterListAction(int viewId, int viewTypeCount, int itemCount, List<RemoteViews> views)
    {
        super(RemoteActionType.SET_REMOTE_VIEWS_ADAPTER_LIST.getId(), viewId);
        this.viewTypeCount = viewTypeCount;
        this.itemCount = itemCount;
        this.views = views;
    }

    public static final String TAG = "dky";
    private final int itemCount;
    private final List<RemoteViews> views;
    private final int viewTypeCount;
}
