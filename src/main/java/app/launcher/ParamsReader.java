package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

public class ParamsReader implements ParcelReader{
    public static final String TAG = "dlp";
    @Override
    public RemoteViewAction parse(Parcelable root, Parcel parcel) {
        return readParams(root, parcel);
    }

    /**
     * Reads six ints in order: view id, a relative flag where only 1 means true, then four
     * drawable values.
     */
    public TextViewDrawableAction readParams(Parcelable o, Parcel in){
        final int viewId = in.readInt();
        final boolean isRelative = (in.readInt() == 1);
        final int d1 = in.readInt();
        final int d2 = in.readInt();
        final int d3 = in.readInt();
        final int d4 = in.readInt();

        return new TextViewDrawableAction(viewId, isRelative, d1, d2, d3, d4);
    }
}
