/*
 * Stores per-package user choices as ints in the private preference file nc_ignore_apps_by_user: 1
 * ignored, 0 not ignored, and -1 returned when no choice was saved. getAllIgnoredByUser reads the
 * same file through NotifyPrefs.getAll.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class IgnoreAppsPrefs {
    public static void setIgnoredByUser(Context context, String packageName, boolean ignored) {
        SharedPreferences prefs = context.getSharedPreferences("nc_ignore_apps_by_user", Context.MODE_PRIVATE);
        // apply writes to disk in the background, while reads in this process see the new value at
        // once.
        prefs.edit()
                .putInt(packageName, ignored ? 1 : 0)
                .apply();
    }

    public static int getIgnoredByUser(Context context, String packageName) {
        SharedPreferences prefs = context.getSharedPreferences("nc_ignore_apps_by_user", Context.MODE_PRIVATE);
        return prefs.getInt(packageName, -1 /* not set */);
    }

    public static Map<String, Integer> getAllIgnoredByUser(Context context){
        return (Map<String, Integer>) NotifyPrefs.getAll("nc_ignore_apps_by_user", context);
    }
}
