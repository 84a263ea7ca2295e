package app.launcher;

/**
 * A network source's load: requested, then filled or failed.
 */
public class LoadEventLog extends AdLogEvent {
    public LoadEventLog(String statsKey) {
        super(statsKey);
    }

    /** Counts a request to the source; the request itself carries nothing to report. */
    public static void logRequest(RewardAdParams config) {
        EventReporter.report(LauncherApp.getContext(), new LoadEventLog(config.getStatsKey()).setStatus(-1));
    }

    public LoadEventLog setResult(RewardAdParams config, AdError error, String message) {
        params.putString("source_s", config.networkName);
        params.putString("result_code_s", error == null ? null : error.code);
        params.putString("message_s", message);
        return this;
    }

    public LoadEventLog setStatus(int status) {
        params.putInt("status_i", status);
        return this;
    }
}
