package app.launcher;

import android.content.Context;

/**
 * Work left for after the home screen is shown, done once per process: loading the apps into
 * the app cache.
 */
public final class StartupInitializer {
    private static boolean done;

    private StartupInitializer() {
    }

    public static synchronized void init() {
        if (done) {
            return;
        }
        Context context = LauncherApp.getContext();
        if (context != null) {
            done = true;
            AppFilterManager.getInstance().startAsyncLoad(context);
        }
    }
}
