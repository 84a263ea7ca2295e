package app.launcher;

import android.os.Bundle;

/**
 * An ad was clicked.
 */
public class ClickEventLog {
    public final Bundle params = new Bundle();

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
