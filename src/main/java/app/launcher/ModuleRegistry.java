package app.launcher;

/**
 * Holds the notification cleaner's config that the app registers at start.
 */
public final class ModuleRegistry {
    private static NotificationCleaner.Config config;

    private ModuleRegistry() {
    }

    public static void register(NotificationCleaner.Config moduleConfig) {
        config = moduleConfig;
    }

    public static NotificationCleaner.Config getConfig() {
        return config;
    }
}
