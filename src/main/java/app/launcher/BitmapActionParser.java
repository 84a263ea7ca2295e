/*
 * Turns a parcelled bitmap action into a BitmapReflectionAction. The view id and method name are
 * read from the Parcel, and the bitmap is pulled by reflection from the parcelable's own declared
 * bitmap field. A missing or inaccessible field is logged and gives null.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

public class BitmapActionParser
    implements ParcelReader
{

    public BitmapActionParser()
    {
    }

    @Override
    public RemoteViewAction parse(Parcelable parcelable, Parcel parcel)
    {
        return readBitmapAction(parcelable, parcel);
    }

    public BitmapReflectionAction readBitmapAction(Parcelable parcelable, Parcel parcel)
    {
        try
        {
            int viewId = parcel.readInt();
            String methodName = parcel.readString();
            // getDeclaredField looks only at the parcelable's exact class, not at its
            // superclasses.
            Field field = parcelable.getClass().getDeclaredField("bitmap");
            field.setAccessible(true);
            Bitmap bitmap = (Bitmap)field.get(parcelable);
            return new BitmapReflectionAction(viewId, methodName, bitmap);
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

    public static final String TAG = "dle";
}
