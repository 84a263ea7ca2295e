/*
 * putValue packs the key and value into a ContentValues. It reports true when a context is given,
 * false when the context is null, and false when building the values throws.
 */
package app.launcher;

import android.content.ContentValues;
import android.content.Context;

public class ValueStore {


    public static int defaultValue = -1;

    public static boolean putValue(Context context, String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            return context != null;
        } catch (Throwable t) {
            return false;
        }
    }

    public static String getValue(Context context, String key) {
        String value = null;
        return value;
    }

}
