package app.launcher;

/**
 * An ad was shown.
 */
public class ImpressionEventLog extends AdLogEvent {
    public ImpressionEventLog(String statsKey) {
        params.putString("key_s", statsKey);
    }

    public ImpressionEventLog setSource(AdConfig2 config, String adUnitName) {
        params.putString("source_s", config.networkName);
        params.putString("unit_s", adUnitName);
        return this;
    }

    public ImpressionEventLog setAdType(AdType type) {
        params.putString("ad_type_s", String.valueOf(type));
        return this;
    }
}
