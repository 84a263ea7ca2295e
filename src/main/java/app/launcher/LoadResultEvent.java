/*
 * Records the outcome of loading a native ad's images as chained setters on the log event's
 * params: the ad's placement name as its source, the error code, and the time taken.
 */
package app.launcher;

/**
 * The outcome of loading a native ad's images.
 */
public class LoadResultEvent extends AdLogEvent {
    public LoadResultEvent(String reportKey) {
        super(reportKey);
    }

    public LoadResultEvent withResult(NativeAdData ad, AdError error) {
        // A null ad or null error stores null under that key.
        params.putString("source_s", ad == null ? null : ad.placementName);
        params.putString("result_code_s", error == null ? null : error.code);
        return this;
    }

    public LoadResultEvent withCost(long costMs) {
        params.putLong("duration_l", costMs);
        return this;
    }
}
