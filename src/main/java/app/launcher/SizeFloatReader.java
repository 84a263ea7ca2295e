/*
 * Reads a text-size action: view id, an int for the units, then a float for the size, in that
 * order. The root object is ignored.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

public class SizeFloatReader implements ParcelReader{
    @Override
    public RemoteViewAction parse(Parcelable root, Parcel parcel) {
        return readSizeFloat(root, parcel);
    }

    public TextViewSizeAction readSizeFloat(Parcelable o, Parcel in){
        final int viewId = in.readInt();
        final int units = in.readInt();
        final float size = in.readFloat();
        return new TextViewSizeAction(viewId,units,size);
    }
}
