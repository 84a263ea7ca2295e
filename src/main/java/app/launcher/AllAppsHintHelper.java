package app.launcher;

import android.content.Context;

/**
 * The set-as-default hint at the top of the drawer: shown while another launcher is the default,
 * until the user taps it.
 */
public final class AllAppsHintHelper {
    private static final String PREFS = "l_core_sp";
    private static final String KEY_DISMISSED = "key_allapps_hint_dismissed";

    private AllAppsHintHelper() {
    }

    public static boolean isHintShown(Context context) {
        return !HomeLauncher.isDefaultLauncher(context)
                && !PreferenceUtils.getBoolean(context, PREFS, KEY_DISMISSED, false);
    }

    /** Hides the hint for good. */
    public static void dismissHint() {
        PreferenceUtils.putBoolean(LauncherApp.getContext(), PREFS, KEY_DISMISSED, true);
    }
}
