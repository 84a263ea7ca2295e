package app.launcher;

import android.os.Bundle;

/**
 * An ad event: its values, as EventReporter.report hands them on.
 */
public abstract class AdLogEvent {
    public final Bundle params = new Bundle();

    protected AdLogEvent() {
    }

    /** An event of the slot whose statistics key is given. */
    protected AdLogEvent(String statsKey) {
        params.putString("key_s", statsKey);
    }

    /** The network that served the ad, and its ad unit. */
    public AdLogEvent setSource(RewardAdParams config, String adUnitName) {
        params.putString("source_s", config.networkName);
        params.putString("unit_s", adUnitName);
        return this;
    }

    public AdLogEvent setAdType(AdType type) {
        params.putString("ad_type_s", String.valueOf(type));
        return this;
    }
}
