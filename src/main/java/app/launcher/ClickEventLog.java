package app.launcher;

/**
 * An ad was clicked.
 */
public class ClickEventLog extends AdLogEvent {
    public ClickEventLog(String statsKey) {
        params.putString("key_s", statsKey);
    }

    public ClickEventLog setSource(AdConfig2 config, String adUnitName) {
        params.putString("source_s", config.networkName);
        params.putString("unit_s", adUnitName);
        return this;
    }

    public ClickEventLog setAdType(AdType type) {
        params.putString("ad_type_s", String.valueOf(type));
        return this;
    }
}
