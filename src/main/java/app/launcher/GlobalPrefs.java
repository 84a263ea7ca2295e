/*
 * Lazily creates one process-wide PropertyStore backed by "s_b_global.prop" and reads two settings
 * from it. The volatile field with a second null check inside the lock means concurrent first
 * callers build only one instance, and the application context is kept so no Activity is held.
 */
package app.launcher;

import android.content.Context;

public class GlobalPrefs extends PropertyStore {

    private static volatile GlobalPrefs instance;

    public static GlobalPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchConfig.class) {
                if (instance == null) {
                    instance = new GlobalPrefs(context.getApplicationContext(), "s_b_global.prop");
                }
            }
        }
        return instance;
    }

    private GlobalPrefs(Context context, String name) {
        super(context, name);
    }

    /**
     * True only when the stored value is exactly 1; a missing entry reads as 0 and gives false,
     * and so does 2.
     */
    public boolean isSearchShowSeHeader() {
        return getInt("search_show_se_header", 0) == 1;
    }

    public String getSecurityCheckUrl() {
        return getString("security_check_url");
    }
}
