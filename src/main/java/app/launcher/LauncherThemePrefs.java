package app.launcher;

import android.content.SharedPreferences;

/**
 * The launcher's theme and wallpaper settings, one SharedPreferences file in the application
 * context. The put methods write in the background; the put...2 methods write at once.
 */
public final class LauncherThemePrefs {
    private static final String PREFS_NAME = "l_theme_sp";
    private static volatile LauncherThemePrefs instance;

    private LauncherThemePrefs() {
    }

    public static LauncherThemePrefs getInstance() {
        if (instance == null) {
            synchronized (LauncherThemePrefs.class) {
                if (instance == null) {
                    instance = new LauncherThemePrefs();
                }
            }
        }
        return instance;
    }

    public String getPrefsName() {
        return PREFS_NAME;
    }

    public String getPrefName() {
        return PREFS_NAME;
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

    public void putInt2(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putLong2(String key, long value) {
        prefs().edit().putLong(key, value).commit();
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

    public void putString2(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
