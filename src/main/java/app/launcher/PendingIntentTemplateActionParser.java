/*
 * Builds a SetPendingIntentTemplateAction from the view id read off the Parcel and the
 * PendingIntent held in the parcelable's declared pendingIntentTemplate field, read by reflection.
 */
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

    public SetPendingIntentTemplateAction readPendingIntentTemplateAction(Parcelable parcelable, Parcel parcel)
    {
        try
        {
            int viewId = parcel.readInt();
            // The field is looked up on the exact runtime class only. If it is missing or cannot
            // be read, a warning is logged and the method returns null.
            Field field = parcelable.getClass().getDeclaredField("pendingIntentTemplate");
            field.setAccessible(true);
            PendingIntent pendingIntent = (PendingIntent)field.get(parcelable);
            return new SetPendingIntentTemplateAction(viewId, pendingIntent);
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

    public static final String TAG = "dlm";
}
