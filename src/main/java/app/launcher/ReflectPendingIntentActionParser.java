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

    /**
     * Reads only the base int from the parcel; the pending intent comes from the private
     * "pendingIntent" field. Reflection failures are logged and yield null.
     */
    public SetPendingIntentAction readPendingIntentReflectionAction(Parcelable parcelable, Parcel parcel)
    {
        try
        {
            int i = parcel.readInt();
            // Same field as SetPendingIntentActionParser, but this builds SetPendingIntentAction.
            Field field = parcelable.getClass().getDeclaredField("pendingIntent");
            field.setAccessible(true);
            PendingIntent pendingintent = (PendingIntent)field.get(parcelable);
            return new SetPendingIntentAction(i, pendingintent);
        }
        catch (NoSuchFieldException nosuchfieldexception)
        {
            Log.w(TAG, "", nosuchfieldexception);
            return null;
        }
        catch (IllegalAccessException illegalaccessexception)
        {
            Log.w(TAG, "", illegalaccessexception);
        }
        return null;
    }

    public static final String TAG = "dlj";
}
