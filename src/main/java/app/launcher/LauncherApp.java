/*
 * Holds the Application in one static field, and every getter returns that same object. Before
 * init runs, the Application getters return null. init may run again and replaces the held object.
 */
package app.launcher;

import android.app.Application;
import android.content.res.Resources;

/**
 * The launcher's Application, set once by LauncherInitializer.init in the main process.
 */
public final class LauncherApp {
    private static Application application;

    private LauncherApp() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application get() {
        return application;
    }

    public static Application getContext() {
        return application;
    }

    public static Application getAppContext() {
        return application;
    }

    public static Application getApplicationContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getBaseApplication() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

    /**
     * Before init, application is null, so this throws NullPointerException instead of returning
     * null, as getAppResources does too.
     */
    public static Resources getResources() {
        return application.getResources();
    }

    public static Resources getAppResources() {
        return application.getResources();
    }
}
