/*
 * Reads a text-view drawable action as six ints in this fixed order: view id, relative flag, left,
 * top, right, bottom. The root object is ignored.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

public class ParamsReader implements ParcelReader{
    public static final String TAG = "dlp";
    @Override
    public RemoteViewAction parse(Parcelable root, Parcel parcel) {
        return readParams(root, parcel);
    }

    public TextViewDrawableAction readParams(Parcelable o, Parcel in){
        final int viewId = in.readInt();
        // Only the value 1 means relative; 0 and any other value mean not relative.
        final boolean isRelative = (in.readInt() == 1);
        final int left = in.readInt();
        final int top = in.readInt();
        final int right = in.readInt();
        final int bottom = in.readInt();

        return new TextViewDrawableAction(viewId, isRelative, left, top, right, bottom);
    }
}
