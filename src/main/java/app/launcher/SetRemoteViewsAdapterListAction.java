package app.launcher;

import android.widget.RemoteViews;

import java.util.List;

public class SetRemoteViewsAdapterListAction
    extends RemoteViewAction
{

    /**
     * Argument order is base int, view type count, item count, then the list; swapping the two
     * counts still compiles.
     */
    public SetRemoteViewsAdapterListAction(int i, int j, int k, List<RemoteViews> list)
    {
        super(RemoteActionType.SET_REMOTE_VIEWS_ADAPTER_LIST.getId(), i);
        viewTypeCount = j;
        itemCount = k;
        views = list;
    }

    public static final String TAG = "dky";
    private final int itemCount;
    private final List<RemoteViews> views;
    private final int viewTypeCount;
}
