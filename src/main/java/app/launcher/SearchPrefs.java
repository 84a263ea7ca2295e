/*
 * Thin static wrappers that send every read and write to one preference file, so callers pass only
 * a key; storage and defaults are left to PreferenceUtils.
 */
package app.launcher;

import android.content.Context;

/**
 * Preferences of the search protocol (cache save times, the update flag, the server address).
 */
public class SearchPrefs {
    /**
     * Shared by all four methods. SearchSwitch reads its search_enabled flag from a file of this
     * same name.
     */
    private static final String FILE = "search_protocol_sp";

    public static long getLong(Context context, String key, long def) {
        return PreferenceUtils.getLong(context, FILE, key, def);
    }

    public static void putLong(Context context, String key, long value) {
        PreferenceUtils.putLong(context, FILE, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceUtils.putBoolean(context, FILE, key, value);
    }

    public static String getString(Context context, String key, String def) {
        return PreferenceUtils.getString(context, FILE, key, def);
    }
}
