package app.launcher;

/**
 * The experiment values of the remote config (ConfigSupport), read against the application.
 */
public final class ExperimentConfig {
    private static final ExperimentConfig INSTANCE = new ExperimentConfig();

    private ExperimentConfig() {
    }

    public static ExperimentConfig getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        return ConfigSupport.getInt(LauncherApp.getApplication(), key, defaultValue);
    }
}
