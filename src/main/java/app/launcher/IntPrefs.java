/*
 * Stores and reads int values in a preferences file separate from the one BooleanPrefs uses.
 * setIntPref writes with commit, which blocks the calling thread until the disk write finishes;
 * its success result is not checked.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

public class IntPrefs {

    private static SharedPreferences getPrefs(Context c) {
        // A separate file from BooleanPrefs, opened with the same mode.
        return c.getSharedPreferences("search_default", Context.MODE_MULTI_PROCESS);
    }

    public static void setIntPref(Context c, String key, int value) {
        SharedPreferences p = getPrefs(c);
        SharedPreferences.Editor e = p.edit();
        e.putInt(key, value);
        e.commit();
    }

    public static int getIntPref(Context c, String key, int defaultValue) {
        SharedPreferences p = getPrefs(c);
        return p.getInt(key, defaultValue);
    }
}
