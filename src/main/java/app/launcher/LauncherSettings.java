package app.launcher;

import android.content.SharedPreferences;

/**
 * The home screen's own settings (icon size, label lines, icon reshape, gestures), kept in one
 * preference file.
 */
public final class LauncherSettings {
    private static final String PREFS_NAME = "launcher_settings_sp";
    private static volatile LauncherSettings instance;

    private LauncherSettings() {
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

    private SharedPreferences prefs() {
        return PreferenceUtils.getPreferences(AppContext2.get(), PREFS_NAME);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Makes the setting's last value durable before the home screen is rebuilt with it: commit
     * waits for the writes that apply() left pending.
     */
    public void update(String key) {
        SharedPreferences prefs = prefs();
        if (prefs.contains(key)) {
            prefs.edit().commit();
        }
    }
}
