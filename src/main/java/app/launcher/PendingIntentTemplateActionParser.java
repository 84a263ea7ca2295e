package app.launcher;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class PendingIntentTemplateActionParser
    implements ParcelReader
{

    public PendingIntentTemplateActionParser()
    {
    }

    @Override
    public RemoteViewAction parse(Parcelable parcelable, Parcel parcel)
    {
        return readPendingIntentTemplateAction(parcelable, parcel);
    }

    /**
     * Reads the base int, then the private "pendingIntentTemplate" field by reflection. A missing
     * or inaccessible field is logged and yields null.
     */
    public SetPendingIntentTemplateAction readPendingIntentTemplateAction(Parcelable parcelable, Parcel parcel)
    {
        try
        {
            int i = parcel.readInt();
            Field field = parcelable.getClass().getDeclaredField("pendingIntentTemplate");
            field.setAccessible(true);
            PendingIntent pendingintent = (PendingIntent)field.get(parcelable);
            return new SetPendingIntentTemplateAction(i, pendingintent);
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

    public static final String TAG = "dlm";
}
