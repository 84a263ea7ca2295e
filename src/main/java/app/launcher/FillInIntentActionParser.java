/*
 * Turns a parcelled fill-in intent action into a SetFillInIntentAction. Only the view id is read
 * from the Parcel; the Intent comes by reflection from the parcelable's declared fillInIntent
 * field.
 */
package app.launcher;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class FillInIntentActionParser
    implements ParcelReader
{

    public FillInIntentActionParser()
    {
    }

    @Override
    public RemoteViewAction parse(Parcelable parcelable, Parcel parcel)
    {
        return readFillInIntentAction(parcelable, parcel);
    }

    public SetFillInIntentAction readFillInIntentAction(Parcelable parcelable, Parcel parcel)
    {
        try
        {
            int viewId = parcel.readInt();
            // A missing or inaccessible field is logged and null is returned, so parse can give
            // null.
            Field field = parcelable.getClass().getDeclaredField("fillInIntent");
            field.setAccessible(true);
            Intent intent = (Intent)field.get(parcelable);
            return new SetFillInIntentAction(viewId, intent);
        }
        catch (IllegalAccessException e)
        {
            Log.w(TAG, "", e);
            return null;
        }
        catch (NoSuchFieldException e)
        {
            Log.w(TAG, "", e);
        }
        return null;
    }

    public static final String TAG = "dlk";
}
