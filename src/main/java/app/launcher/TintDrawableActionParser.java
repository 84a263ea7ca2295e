/*
 * Reads a SetDrawableParamsAction from the Parcel field by field in a fixed order: the view id, a
 * flag, two ints, an optional PorterDuff mode and a last int. The values are passed to the
 * constructor in that same order. An unknown mode name makes valueOf throw
 * IllegalArgumentException.
 */
package app.launcher;

import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;

public class TintDrawableActionParser
    implements ParcelReader
{

    public TintDrawableActionParser()
    {
    }

    @Override
    public RemoteViewAction parse(Parcelable parcelable, Parcel parcel)
    {
        return readTintDrawableAction(parcelable, parcel);
    }

    public SetDrawableParamsAction readTintDrawableAction(Parcelable parcelable, Parcel parcel)
    {
        int i = parcel.readInt();
        boolean flag;
        int j;
        PorterDuff.Mode mode;
        int k;
        int l;
        // Only an exact 1 sets the flag; 0 or any other value gives false.
        if (parcel.readInt() == 1)
            flag = true;
        else
            flag = false;
        k = parcel.readInt();
        l = parcel.readInt();
        // the mode is only written when the flag before it is 1
        if (parcel.readInt() == 1)
            mode = PorterDuff.Mode.valueOf(parcel.readString());
        else
            mode = null;
        j = parcel.readInt();
        return new SetDrawableParamsAction(i, flag, k, l, mode, j);
    }

    public static final String TAG = "dlh";
}
