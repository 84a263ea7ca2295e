package app.launcher;

import android.content.Context;

/**
 * Run each time the home screen starts: notes whether this app is the default home app, which
 * the set-default guides read.
 */
public final class StartupChecker {
    private StartupChecker() {
    }

    public static void check() {
        Context context = LauncherApp.getContext();
        if (context != null) {
            PreferenceUtils.putBoolean(context, "l_core_sp", "sp_is_default_launcher",
                    HomeLauncher.isDefaultLauncher(context));
        }
    }
}
