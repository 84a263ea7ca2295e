/*
 * Static wrappers over SharedPreferences: each opens the named file in private mode through
 * getPreferences, then reads or writes one key. readBoolean, saveBoolean, put and hasKey are
 * aliases that forward to getBoolean, putBoolean, putInt and contains. Boolean writes and
 * cross-process writes use commit, which blocks until the value is stored. The other writes use
 * apply, which returns at once and stores in the background.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;

/**
 * Reads and writes values in a named SharedPreferences file: (context, file, key, value).
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static SharedPreferences getPreferences(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return getPreferences(context, file).getBoolean(key, def);
    }

    /** Writes at once and reports whether the file was written. */
    public static boolean putBoolean(Context context, String file, String key, boolean value) {
        return getPreferences(context, file).edit().putBoolean(key, value).commit();
    }

    public static boolean readBoolean(Context context, String file, String key, boolean def) {
        return getBoolean(context, file, key, def);
    }

    public static void saveBoolean(Context context, String file, String key, boolean value) {
        // Discards the boolean result that putBoolean returns from its commit.
        putBoolean(context, file, key, value);
    }

    public static int getInt(Context context, String file, String key, int def) {
        return getPreferences(context, file).getInt(key, def);
    }

    public static void putInt(Context context, String file, String key, int value) {
        // apply queues the disk write, but the in-memory value changes at once, so a read of the
        // same file right afterwards already sees it.
        getPreferences(context, file).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String file, String key, int value) {
        putInt(context, file, key, value);
    }

    public static long getLong(Context context, String file, String key, long def) {
        return getPreferences(context, file).getLong(key, def);
    }

    public static void putLong(Context context, String file, String key, long value) {
        getPreferences(context, file).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String def) {
        return getPreferences(context, file).getString(key, def);
    }

    public static void putString(Context context, String file, String key, String value) {
        getPreferences(context, file).edit().putString(key, value).apply();
    }

    public static Set<String> getStringSet(Context context, String file, String key) {
        // Returns null, not an empty set, when the key is absent. The returned set belongs to the
        // preferences object and must not be modified.
        return getPreferences(context, file).getStringSet(key, null);
    }

    public static void putStringSet(Context context, String file, String key, Set<String> value) {
        getPreferences(context, file).edit().putStringSet(key, value).apply();
    }

    public static boolean contains(Context context, String file, String key) {
        return getPreferences(context, file).contains(key);
    }

    public static boolean hasKey(Context context, String file, String key) {
        return contains(context, file, key);
    }

    public static void remove(Context context, String file, String key) {
        getPreferences(context, file).edit().remove(key).apply();
    }

    public static Map<String, ?> getAll(Context context, String file) {
        return getPreferences(context, file).getAll();
    }

    /**
     * Writes every int, long, float, boolean and String value of the bundle in one edit.
     */
    public static void putBundle(Context context, String file, Bundle bundle) {
        SharedPreferences.Editor editor = getPreferences(context, file).edit();
        for (String key : bundle.keySet()) {
            // Values of any other type, such as doubles, arrays or nested bundles, match no branch
            // and are skipped. Null values are skipped too, since instanceof is false for null.
            Object value = bundle.get(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            }
        }
        // All puts share this one editor, so the bundle's values are stored together by a single
        // apply.
        editor.apply();
    }

    /**
     * Multi-process mode: each read reloads the file, so values written by another process are
     * seen.
     */
    @SuppressWarnings("deprecation")
    public static boolean getCrossProcessBoolean(Context context, String file, String key, boolean def) {
        return context.getSharedPreferences(file, Context.MODE_MULTI_PROCESS).getBoolean(key, def);
    }

    @SuppressWarnings("deprecation")
    public static void setCrossProcessBoolean(Context context, String file, String key, boolean value) {
        // Uses commit, so the file is on disk before the method returns and another process
        // reading in multi-process mode can pick up the value. The commit result is not returned.
        context.getSharedPreferences(file, Context.MODE_MULTI_PROCESS).edit().putBoolean(key, value).commit();
    }
}
