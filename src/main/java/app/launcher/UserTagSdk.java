package app.launcher;

import android.content.Context;

/**
 * User tags (such as "activeDays") kept in the "u_tag" preferences. Whoever updates them
 * broadcasts actionUpdate, which ScenarizedControl listens for.
 */
public final class UserTagSdk {
    public static final String actionUpdate = "com.cools10.launcher.super.launchers.s10launcher.action.UTAG_UPDATE";

    private UserTagSdk() {
    }

    public static String getTagValue(String key, String defaultValue) {
        Context context = LauncherApp.getContext();
        if (context == null) {
            return defaultValue;
        }
        return PreferenceUtils.getPreferences(context, "u_tag").getString(key, defaultValue);
    }
}
