/*
 * Builds a view-group action by consuming only the view id int from the parcel and taking the
 * RemoteViews from the root object's own "nestedViews" field through reflection. getDeclaredField
 * does not search superclasses. A missing or unreadable field logs a warning under TAG and returns
 * null.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.RemoteViews;

import java.lang.reflect.Field;

public class NestedViewsReader implements ParcelReader{
    public static final String TAG = "dlu";

    @Override
    public RemoteViewAction parse(Parcelable root, Parcel parcel) {
        return readNestedViews(root, parcel);
    }




    public final ViewGroupAction readNestedViews(Parcelable o, Parcel in){
        try {
            final int viewId = in.readInt();
            Class c = o.getClass();
            Field viewField = c.getDeclaredField("nestedViews");
            viewField.setAccessible(true);
            RemoteViews nestedViews = (RemoteViews) viewField.get(o);
            return new ViewGroupAction(viewId,nestedViews);
        }catch (NoSuchFieldException e){
            Log.w(TAG,"",e);
        }catch (IllegalAccessException e){
            Log.w(TAG,"",e);
        }

        return null;
    }
}
