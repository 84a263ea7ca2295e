/*
 * Keeps a running total of home-screen starts in the l_core_sp preferences under
 * sp_launcher_start_count.
 */
package app.launcher;

import android.app.Activity;

/**
 * Counts the starts of the home screen.
 */
public final class StartupReporter {
    private StartupReporter() {
    }

    public static void report(Activity activity) {
        // A first start reads the default 0 and stores 1.
        int count = PreferenceUtils.getInt(activity, "l_core_sp", "sp_launcher_start_count", 0);
        PreferenceUtils.putInt(activity, "l_core_sp", "sp_launcher_start_count", count + 1);
    }
}
