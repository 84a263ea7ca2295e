/*
 * Each method forwards to the same-named PreferenceUtils method, so the storage mode and whether a
 * write commits or applies come from there. getPreferences keeps the context-first order of that
 * class.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PreferenceUtils with the file name first: (file, context, key, value).
 */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static SharedPreferences getPreferences(Context context, String file) {
        return PreferenceUtils.getPreferences(context, file);
    }

    public static boolean getBoolean(String file, Context context, String key, boolean def) {
        return PreferenceUtils.getBoolean(context, file, key, def);
    }

    public static void putBoolean(String file, Context context, String key, boolean value) {
        // Goes through PreferenceUtils.putBoolean, which commits synchronously; its success flag
        // is not passed back to the caller.
        PreferenceUtils.putBoolean(context, file, key, value);
    }

    public static void setBoolean(String file, Context context, String key, boolean value) {
        // An alias of putBoolean with the same commit behavior.
        putBoolean(file, context, key, value);
    }

    public static int getInt(String file, Context context, String key, int def) {
        return PreferenceUtils.getInt(context, file, key, def);
    }

    public static void putInt(String file, Context context, String key, int value) {
        // Unlike putBoolean, this write is applied asynchronously.
        PreferenceUtils.putInt(context, file, key, value);
    }

    public static long getLong(String file, Context context, String key, long def) {
        return PreferenceUtils.getLong(context, file, key, def);
    }

    public static void putLong(String file, Context context, String key, long value) {
        PreferenceUtils.putLong(context, file, key, value);
    }

    public static String getString(String file, Context context, String key, String def) {
        return PreferenceUtils.getString(context, file, key, def);
    }

    public static void putString(String file, Context context, String key, String value) {
        PreferenceUtils.putString(context, file, key, value);
    }

    public static void remove(String file, Context context, String key) {
        // The removal is applied asynchronously; removing a key that is not present leaves the
        // file unchanged.
        PreferenceUtils.remove(context, file, key);
    }
}
