package app.launcher;

import android.app.Application;

/**
 * Holds the application once the launcher's setup has run (LauncherInitializer.initialize), so
 * that helpers built later find the process-wide state made from it.
 */
public final class AppBootstrap {
    private static volatile Application application;

    private AppBootstrap() {
    }

    public static void init(Application app) {
        application = app;
        AppEnvironment.init(app);
    }

    /**
     * Throws when the launcher's setup has not run yet.
     */
    public static void ensureInitialized() {
        if (application == null) {
            throw new IllegalStateException("AppBootstrap.init has not run");
        }
        AppEnvironment.init(application);
    }
}
