package app.launcher;

import android.app.Application;

/**
 * Installs the shared module environment: the application first (every process), then, once the
 * user has agreed, the class that supplies the modules' settings and device ids.
 */
public final class ModuleInstaller {
    private static Application application;
    private static Class<?> providerClass;

    private ModuleInstaller() {
    }

    public static void install(Application app) {
        application = app;
    }

    public static void install(Application app, Class<?> settingsProvider) {
        install(app);
        providerClass = settingsProvider;
    }

    public static Application getApplication() {
        return application;
    }

    public static Class<?> getProviderClass() {
        return providerClass;
    }
}
