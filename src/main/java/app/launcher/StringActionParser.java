/*
 * Reads a view id and then a method name from the Parcel into a ReflectionNoParamsAction; nothing
 * is taken from the parcelable, so no reflection is needed.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

public class StringActionParser
    implements ParcelReader
{

    public StringActionParser()
    {
    }

    @Override
    public RemoteViewAction parse(Parcelable parcelable, Parcel parcel)
    {
        return readStringAction(parcelable, parcel);
    }

    public ReflectionNoParamsAction readStringAction(Parcelable parcelable, Parcel parcel)
    {
        int viewId = parcel.readInt();
        String methodName = parcel.readString();
        return new ReflectionNoParamsAction(viewId, methodName);
    }

    public static final String TAG = "dlg";
}
