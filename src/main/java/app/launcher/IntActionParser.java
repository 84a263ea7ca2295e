/*
 * Reads two ints from the Parcel, the view id and then the empty view id, into a
 * SetEmptyViewAction; the parcelable argument is not used.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

public class IntActionParser
    implements ParcelReader
{

    public IntActionParser()
    {
    }

    @Override
    public RemoteViewAction parse(Parcelable parcelable, Parcel parcel)
    {
        return readIntAction(parcelable, parcel);
    }

    public SetEmptyViewAction readIntAction(Parcelable parcelable, Parcel parcel)
    {
        int viewId = parcel.readInt();
        int emptyViewId = parcel.readInt();
        return new SetEmptyViewAction(viewId, emptyViewId);
    }

    public static final String TAG = "dli";
}
