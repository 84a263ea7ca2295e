package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

public class IntPrefs {

    private static SharedPreferences getPrefs(Context c) {
        // A separate file from BooleanPrefs, also opened with mode 4.
        return c.getSharedPreferences("search_default", 4);
    }

    public static void setIntPref(Context c, String k, int v) {
        SharedPreferences p = getPrefs(c);
        SharedPreferences.Editor e = p.edit();
        e.putInt(k, v);
        // commit writes synchronously and blocks the caller until done.
        e.commit();
    }

    public static int getIntPref(Context c, String k, int dv) {
        SharedPreferences p = getPrefs(c);
        return p.getInt(k, dv);
    }
}
