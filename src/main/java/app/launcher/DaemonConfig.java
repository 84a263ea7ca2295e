package app.launcher;

/**
 * The keep-alive job's settings while its module runs (JobDaemonManager), null otherwise.
 */
public final class DaemonConfig {
    private static volatile JobConfig config;

    private DaemonConfig() {
    }

    public static JobConfig getConfig() {
        return config;
    }

    static void setConfig(JobConfig jobConfig) {
        config = jobConfig;
    }
}
