package app.launcher;

import android.content.Context;

/**
 * Values the registration server hands the app (the channel among them), kept in preferences;
 * ACTION_CHANGED is broadcast when they change.
 */
public final class AppConfig {
    public static final String ACTION_CHANGED = "com.cools10.launcher.super.launchers.s10launcher.action.APP_CONFIG_CHANGED";

    private static final String PREFS = "xrg_app_config";

    private AppConfig() {
    }

    public static String getString(String key, String def) {
        Context context = AppIdentity.getContext();
        if (context == null) {
            return def;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, def);
    }
}
