/*
 * Reads the view id from the Parcel and the PendingIntent from the parcelable's declared
 * pendingIntent field by reflection, returning them as a SetPendingIntentAction.
 */
package app.launcher;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class ReflectPendingIntentActionParser
    implements ParcelReader
{

    public ReflectPendingIntentActionParser()
    {
    }

    @Override
    public RemoteViewAction parse(Parcelable parcelable, Parcel parcel)
    {
        return readPendingIntentReflectionAction(parcelable, parcel);
    }

    public SetPendingIntentAction readPendingIntentReflectionAction(Parcelable parcelable, Parcel parcel)
    {
        try
        {
            int viewId = parcel.readInt();
            // Reflection errors are logged under TAG with an empty message and become a null
            // result, which parse passes on unchanged.
            Field field = parcelable.getClass().getDeclaredField("pendingIntent");
            field.setAccessible(true);
            PendingIntent pendingIntent = (PendingIntent)field.get(parcelable);
            return new SetPendingIntentAction(viewId, pendingIntent);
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

    public static final String TAG = "dlj";
}
