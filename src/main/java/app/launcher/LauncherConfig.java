/*
 * A process-wide singleton over a reloadable property file that exposes typed flags read from it.
 * getInstance uses double-checked locking on a volatile field and stores only the application
 * context, so no activity is held.
 */
package app.launcher;

import android.content.Context;

public class LauncherConfig extends ReloadablePropertyStore {

    private static volatile LauncherConfig instance;

    private LauncherConfig(Context context) {
        super(context, "l_xal_config.prop");
    }

    public static LauncherConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (LauncherConfig.class) {
                if (instance == null)
                    instance = new LauncherConfig(context.getApplicationContext());
            }
        }
        return instance;
    }

    public boolean isSdkEnabled() {
        // A missing key defaults to 1, so the SDK counts as enabled unless the file sets another
        // value; any value other than 1 disables it.
        return getInt("xal_alex_stark_sdk_enable", 1) == 1;
    }

}
