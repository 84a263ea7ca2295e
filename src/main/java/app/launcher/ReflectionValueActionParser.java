/*
 * Builds a ReflectionAction from a view id and a method name, read in that order from the Parcel,
 * plus the untyped value held in the parcelable's declared value field.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class ReflectionValueActionParser
    implements ParcelReader
{

    public ReflectionValueActionParser()
    {
    }

    @Override
    public RemoteViewAction parse(Parcelable parcelable, Parcel parcel)
    {
        return readReflectionValueAction(parcelable, parcel);
    }

    public ReflectionAction readReflectionValueAction(Parcelable parcelable, Parcel parcel)
    {
        try
        {
            int viewId = parcel.readInt();
            String methodName = parcel.readString();
            Field field = parcelable.getClass().getDeclaredField("value");
            field.setAccessible(true);
            // The value stays an Object; a missing or unreadable field is logged and gives null.
            Object value = field.get(parcelable);
            return new ReflectionAction(viewId, methodName, value);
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

    public static final String TAG = "dlf";
}
