/*
 * Thin helpers over private SharedPreferences: a getAll that reads any preference file by name,
 * and a first-use marker plus a red-dot flag in the "notify_manager" file, which NotifyManager
 * also uses for its counter.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class NotifyPrefs {
    private static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Map<String, ?> getAll(String name, Context context) {
        return getSharedPreferences(context, name).getAll();
    }

    public static boolean hasEverUsed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("notify_manager", Context.MODE_PRIVATE);
        // An unset key reads as -1, so only a stored 1 counts as used.
        return prefs.getInt("sp_key_has_ever_used_nc", -1) == 1;
    }

    public static void confirmHasEverUsed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("notify_manager", Context.MODE_PRIVATE);
        prefs.edit().putInt("sp_key_has_ever_used_nc", 1).apply();
        // Confirming use also hides the red dot, so callers need not clear it separately.
        setRedDotVisible(context, false);
    }

    public static void setRedDotVisible(Context context, boolean visible) {
        SharedPreferences prefs = context.getSharedPreferences("notify_manager", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("key_show_red_dot_for_nc", visible).apply();
    }
}
