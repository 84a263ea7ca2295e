package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent module's preferences (file fantasy_sp), shared by its processes, and the address
 * of the fantasy provider that holds its database. The forms without a context use the
 * application's.
 */
public class Prefs {
    private static final String NAME = "fantasy_sp";

    /** Set once the consent module runs in the main process. */
    public static boolean mainProcessFlag;

    /** The same store, for callers that hold it as an object. */
    public static final Store prefs = new Store();

    public static class Store {
        public String getString(Context context, String key, String def) {
            return Remote.getString(context, key, def);
        }

        public void putString(Context context, String key, String value) {
            Prefs.putString(context, key, value);
        }
    }

    /**
     * Reads a value as another process last wrote it, whatever its type, as text.
     */
    public static class Remote {
        public static String getString(Context context, String key, String def) {
            Object value = context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS).getAll().get(key);
            return value != null ? String.valueOf(value) : def;
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static Context app() {
        return LauncherApp.getContext();
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return getLong(app(), key, def);
    }

    public static void putLong(String key, long value) {
        putLong(app(), key, value);
    }

    public static int get(String key, int def) {
        return getInt(app(), key, def);
    }

    public static long get(String key, long def) {
        return getLong(app(), key, def);
    }

    public static String get(String key) {
        return getString(app(), key, null);
    }

    public static void put(String key, int value) {
        putInt(app(), key, value);
    }

    public static void put(String key, long value) {
        putLong(app(), key, value);
    }

    public static void put(String key, String value) {
        putString(app(), key, value);
    }

    /** The authority of the fantasy provider (com.zalrelin.core.dao.FantasyProvider). */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fantasy.provider";
    }

    /** The provider address of one operation: query, insert or delete. */
    public static String getProviderUri(Context context, String operation) {
        return "content://" + getAuthority(context) + "/" + operation;
    }
}
