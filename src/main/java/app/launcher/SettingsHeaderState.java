package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "set as default" header of the settings home: how often the user tapped it.
 */
public final class SettingsHeaderState {
    private static final String PREFS = "settings_header";

    private SettingsHeaderState() {
    }

    public static void onHeaderClicked() {
        Context context = LauncherApp.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt("clicks", prefs.getInt("clicks", 0) + 1)
                .putLong("last_click", System.currentTimeMillis()).apply();
    }
}
