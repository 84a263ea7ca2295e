package app.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the ROM's default-apps settings page, where the user picks the home app himself.
 */
public final class VivoGuide {
    private static final String[][] candidates = {
            {"com.android.settings", "com.android.settings.Settings$ManageApplicationsActivity"},
            {"com.miui.securitycenter", "com.miui.permcenter.settings.DefaultAppsSettingsActivity"}
    };

    private VivoGuide() {
    }

    /**
     * @return 2 when a settings page was opened (the self-choose guide follows), -1 when none is
     * there (the resolver fallback follows)
     */
    public static int showGuide(Context context) {
        Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (start(context, intent)) {
            return 2;
        }
        intent.setAction(Intent.ACTION_MAIN);
        for (String[] candidate : candidates) {
            intent.setComponent(new ComponentName(candidate[0], candidate[1]));
            if (start(context, intent)) {
                return 2;
            }
        }
        return -1;
    }

    static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
