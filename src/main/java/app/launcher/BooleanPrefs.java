/*
 * Stores and reads boolean flags in a single preferences file opened in multi-process mode, and
 * getPrefs reopens that file on every call.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

public class BooleanPrefs {

    private static SharedPreferences getPrefs(Context c) {
        // The application context keeps one file for all callers.
        return c.getApplicationContext().getSharedPreferences("search_browser_default", Context.MODE_MULTI_PROCESS);
    }

    public static void setBooleanPref(Context c, String key, boolean value) {
        SharedPreferences p = getPrefs(c);
        SharedPreferences.Editor e = p.edit();
        e.putBoolean(key, value);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // getBooleanPref right afterwards already sees the new value.
        e.apply();
    }

    public static boolean getBooleanPref(Context c, String key, boolean defaultValue) {
        SharedPreferences p = getPrefs(c);
        return p.getBoolean(key, defaultValue);
    }
}
