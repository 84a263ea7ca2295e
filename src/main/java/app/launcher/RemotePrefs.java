/*
 * Reads and writes keys of one named SharedPreferences file, fetched from the application object
 * on every call rather than held. Each typed get takes a default returned when the key is absent.
 */
package app.launcher;

import android.content.SharedPreferences;

/**
 * One named SharedPreferences file in the application context. The put methods write in the
 * background; the commit methods write at once.
 */
public class RemotePrefs {
    /**
     * The file name; two instances with the same name share one file.
     */
    private final String prefName;

    public RemotePrefs(String prefName) {
        this.prefName = prefName;
    }

    /**
     * Looked up on each call, so this works only once LauncherApp.get() returns the application.
     */
    private SharedPreferences prefs() {
        return PreferenceUtils.getPreferences(LauncherApp.get(), prefName);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public void remove(String key) {
        // Removal is applied in the background like the put methods.
        prefs().edit().remove(key).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once, so a following get sees the new value even
        // before the disk write ends.
        prefs().edit().putString(key, value).apply();
    }

    public void commitString(String key, String value) {
        // commit() blocks until the write is on disk; its success flag is dropped.
        prefs().edit().putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void commitInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void commitBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
