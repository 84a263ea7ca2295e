/*
 * Reads a view id from the Parcel and the PendingIntent from the parcelable's declared
 * pendingIntent field, wrapping them in a SetPendingIntentAction2.
 */
package app.launcher;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class SetPendingIntentActionParser
    implements ParcelReader
{

    public SetPendingIntentActionParser()
    {
    }

    @Override
    public RemoteViewAction parse(Parcelable parcelable, Parcel parcel)
    {
        return readSetPendingIntentAction(parcelable, parcel);
    }

    public SetPendingIntentAction2 readSetPendingIntentAction(Parcelable parcelable, Parcel parcel)
    {
        try
        {
            int viewId = parcel.readInt();
            // The lookup uses the parcelable's exact class; a missing or inaccessible field is
            // logged and makes parse return null.
            Field field = parcelable.getClass().getDeclaredField("pendingIntent");
            field.setAccessible(true);
            PendingIntent pendingIntent = (PendingIntent)field.get(parcelable);
            return new SetPendingIntentAction2(viewId, pendingIntent);
        }
        catch (NoSuchFieldException e)
        {
            Log.w(TAG, "", e);
            return null;
        }
        catch (IllegalAccessException e)
        {
            Log.w(TAG, "", e);
        }
        return null;
    }

    public static final String TAG = "dll";
}
