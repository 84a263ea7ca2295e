package app.launcher;

import android.content.Context;

/**
 * Application context of the ad loaders, kept from the first loader that is created; before one is,
 * the application's (its other readers, such as the launcher's guides, run before any ad loads).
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
        return context != null ? context : AppContext2.getApplicationContext();
    }
}
