/*
 * Reads a padding action from a parcel as five ints in this fixed order: view id, left, top,
 * right, bottom. The root object is ignored.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

public class FiveIntReader implements ParcelReader{
    public static final String TAG = "dlv";

    @Override
    public RemoteViewAction parse(Parcelable root, Parcel parcel) {
        return readFiveInts(root, parcel);
    }

    public ViewPaddingAction readFiveInts(Parcelable o, Parcel in){
        final int viewId = in.readInt();
        final int left = in.readInt();
        final int top = in.readInt();
        final int right = in.readInt();
        final int bottom = in.readInt();

        return new ViewPaddingAction(viewId, left, top, right, bottom);
    }
}
