package app.launcher;

import android.content.Context;

/**
 * Application context of the ad loaders and the launcher's guides, set at the start and kept.
 */
public final class AppContext {
    public static Context context;

    private AppContext() {
    }

    public static void init(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }
}
