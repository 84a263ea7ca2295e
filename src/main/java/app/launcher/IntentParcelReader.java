/*
 * Builds an adapter-intent action by consuming only the view id int from the parcel and taking the
 * Intent from the root object itself. Returns null, with a warning logged under TAG, when the
 * field is missing or cannot be read.
 */
package app.launcher;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Reads the view id from the parcel and the action's intent via reflection.
 */
public class IntentParcelReader implements ParcelReader {
    public static final String TAG = "dln";

    @Override
    public RemoteViewAction parse(Parcelable root, Parcel parcel) {
        return readIntentParcel(root, parcel);
    }

    public SetRemoteViewsAdapterIntentAction readIntentParcel(Parcelable o, Parcel in){
        try {
            final int viewId = in.readInt();
            Class c = o.getClass();
            // getDeclaredField searches only the root's own class, not its superclasses, so the
            // concrete class must declare "intent".
            Field viewField = c.getDeclaredField("intent");
            viewField.setAccessible(true);
            Intent intent = (Intent) viewField.get(o);
            return new SetRemoteViewsAdapterIntentAction(viewId,intent);
        }catch (IllegalAccessException e) {
            Log.w(TAG,"",e);
        }catch (NoSuchFieldException e) {
            Log.w(TAG,"",e);
        }

        return null;
    }
}
