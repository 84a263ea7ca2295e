/*
 * Thin static wrapper over one SharedPreferences file, discovery_pref, opened in multi-process
 * mode on first use and kept for the life of the process. Every getter and setter goes through
 * getPrefs, so each throws LoaderException if called before LauncherApp has a context. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background without
 * reporting failure.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

public final class DiscoveryPrefs {
    private static SharedPreferences prefs;

    /**
     * Created lazily. Throws LoaderException if LauncherApp has no context yet.
     */
    public static synchronized SharedPreferences getPrefs() {
        // The check and the assignment sit inside the synchronized method, so two threads racing
        // here open the file only once.
        if (prefs == null) {
            Context context = LauncherApp.getContext();
            if (context == null) {
                throw new LoaderException("Buggy!");
            }
            prefs = context.getSharedPreferences("discovery_pref", Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }

    public static void putString(String key, String value) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        SharedPreferences pref = getPrefs();
        return pref.getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences pref = getPrefs();
        return pref.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences pref = getPrefs();
        return pref.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void remove(String key) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }
}
