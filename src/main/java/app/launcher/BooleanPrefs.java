package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

public class BooleanPrefs {

    private static SharedPreferences getPrefs(Context c) {
        // Mode 4 is Context.MODE_MULTI_PROCESS. The application context keeps one file for all
        // callers.
        return c.getApplicationContext().getSharedPreferences("search_browser_default", 4);
    }

    public static void setBooleanPref(Context c, String k, boolean v) {
        SharedPreferences p = getPrefs(c);
        SharedPreferences.Editor e = p.edit();
        e.putBoolean(k, v);
        // apply writes to disk asynchronously.
        e.apply();
    }

    public static boolean getBooleanPref(Context c, String k, boolean dv) {
        SharedPreferences p = getPrefs(c);
        return p.getBoolean(k, dv);
    }
}
