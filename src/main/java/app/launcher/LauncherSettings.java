package app.launcher;

import android.content.SharedPreferences;

/**
 * The home screen's own settings (icon size, label lines, icon reshape, gestures), kept in one
 * preference file.
 */
public final class LauncherSettings extends RemotePrefs {
    private static final String PREFS_NAME = "launcher_settings_sp";
    private static volatile LauncherSettings instance;

    private LauncherSettings() {
        super(PREFS_NAME);
    }

    public static LauncherSettings getInstance() {
        if (instance == null) {
            synchronized (LauncherSettings.class) {
                if (instance == null) {
                    instance = new LauncherSettings();
                }
            }
        }
        return instance;
    }

    public static LauncherSettings getPrefs() {
        return getInstance();
    }

    /**
     * Makes the setting's last value durable before the home screen is rebuilt with it: commit
     * waits for the writes that apply() left pending.
     */
    public void update(String key) {
        SharedPreferences prefs = PreferenceUtils.getPreferences(LauncherApp.get(), PREFS_NAME);
        if (prefs.contains(key)) {
            prefs.edit().commit();
        }
    }
}
