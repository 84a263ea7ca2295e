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

    /**
     * Reads the base int and a string; the payload comes from the private "value" field, with its
     * type unchecked.
     */
    public ReflectionAction readReflectionValueAction(Parcelable parcelable, Parcel parcel)
    {
        try
        {
            int i = parcel.readInt();
            String s = parcel.readString();
            // A missing or inaccessible field is logged and yields null.
            Field field = parcelable.getClass().getDeclaredField("value");
            field.setAccessible(true);
            Object obj = field.get(parcelable);
            return new ReflectionAction(i, s, obj);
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

    public static final String TAG = "dlf";
}
