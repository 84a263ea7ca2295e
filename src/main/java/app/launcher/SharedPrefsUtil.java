/*
 * Reads and writes long values in the shared preferences file named "default". getLong returns the
 * given default when the key is missing or the read throws, for example when the key holds a value
 * of another type. putLong commits with apply(), which writes to disk in the background.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("default", 4);
    }

    public static long getLong(Context context, String str, long l) {
        SharedPreferences sharedPreferences = SharedPrefsUtil.getPrefs(context);
        try {
            l = sharedPreferences.getLong(str, l);
        } catch (Exception exception) {
        }

        return l;
    }


    public static void putLong(Context context, String str, long l) {
        SharedPreferences.Editor editor = SharedPrefsUtil.getPrefs(context).edit();
        editor.putLong(str, l);
        editor.apply();
    }
}
