/*
 * Reads an adapter-list action: view id, view type count and layout count, followed by that many
 * parceled RemoteViews.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class RemoteViewsListReader implements ParcelReader{
    public static final String TAG = "dlo";

    @Override
    public RemoteViewAction parse(Parcelable root, Parcel parcel) {
        return readRemoteViewsList(root, parcel);
    }

    public SetRemoteViewsAdapterListAction readRemoteViewsList(Parcelable o, Parcel in){
        int viewId = in.readInt();
        int viewTypeCount = in.readInt();
        int layoutCount = in.readInt();
        List<RemoteViews> views = new ArrayList<>();

        // A zero or negative layoutCount reads no views and leaves the list empty. The constructor
        // takes layoutCount before viewTypeCount, the opposite of the parcel order.
        for (int i = 0; i < layoutCount; ++i) {
            views.add(RemoteViews.CREATOR.createFromParcel(in));
        }

        return new SetRemoteViewsAdapterListAction(viewId,layoutCount,viewTypeCount,views);
    }
}
