/*
 * Static accessors for SharedPreferences files opened in private mode. The two- and three-argument
 * getString forms delegate to the four-argument form with the file xal_pref_store, while getInt
 * and putInt always take an explicit file.
 */
package app.launcher;

import android.content.Context;

/**
 * Preferences by file; the forms without a file use the app's default file.
 */
public class PrefStore {
    private static final String DEFAULT = "xal_pref_store";

    public static String getString(Context context, String key) {
        // Passes null as the default, so a missing key yields null.
        return getString(context, DEFAULT, key, null);
    }

    public static String getString(Context context, String key, String def) {
        return getString(context, DEFAULT, key, def);
    }

    public static String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static int getInt(Context context, String file, String key, int def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void putInt(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
