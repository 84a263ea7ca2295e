package app.launcher;

/**
 * The outcome of one ad unit load: the unit, how long it took and the error code.
 */
public class LoadEvent extends AdLogEvent {
    public LoadEvent setRequestConfig(RequestConfig config) {
        params.putString("placement_s", config.placementKey);
        params.putString("unit_s", config.adUnitKey);
        return this;
    }

    public LoadEvent setElapsed(long elapsedMs) {
        params.putLong("duration_l", elapsedMs);
        return this;
    }

    public LoadEvent setError(AdError error) {
        params.putString("result_code_s", error == null ? null : error.code);
        return this;
    }
}
