package app.launcher;

/**
 * The launcher's theme and wallpaper settings, one SharedPreferences file in the application
 * context. The put methods write in the background; the commit methods write at once.
 */
public final class LauncherThemePrefs extends RemotePrefs {
    private static final String PREFS_NAME = "l_theme_sp";
    private static volatile LauncherThemePrefs instance;

    private LauncherThemePrefs() {
        super(PREFS_NAME);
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

    public void commitLong(String key, long value) {
        PreferenceUtils.getPreferences(LauncherApp.get(), PREFS_NAME).edit().putLong(key, value).commit();
    }
}
