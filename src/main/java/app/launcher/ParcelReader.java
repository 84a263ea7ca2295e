/*
 * Turns one action's parcel data into a RemoteViewAction; implementations may return null.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

public interface ParcelReader {
    RemoteViewAction parse(Parcelable root, Parcel parcel);
}
