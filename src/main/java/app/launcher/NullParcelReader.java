/*
 * Consumes nothing from the parcel and returns null for any input.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

public class NullParcelReader implements ParcelReader{
    public static final String TAG = "dls";
    @Override
    public RemoteViewAction parse(Parcelable root, Parcel parcel) {
        return null;
    }


}
