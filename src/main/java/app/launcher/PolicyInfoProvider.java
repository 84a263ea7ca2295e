/*
 * Answers ModuleInfoProvider queries through static lookups and holds no state of its own, so each
 * call reads the current value. The settings getters pass their default straight to Policy, and
 * isEnabled always returns true.
 */
package app.launcher;

/**
 * Reads settings through Policy and identifiers through the channel readers. The version
 * values are fixed.
 */
public class PolicyInfoProvider extends ModuleInfoProvider {
    @Override
    public String getStringSetting(String key, String defaultValue) {
        return Policy.getString(key, defaultValue);
    }

    @Override
    public long getLongSetting(String key, long defaultValue) {
        return Policy.getLong(key, defaultValue);
    }

    @Override
    public int getIntSetting(String key, int defaultValue) {
        return Policy.getInt(key, defaultValue);
    }

    @Override
    public String getDeviceId() {
        // The device ID and IMEI both go through ChannelCodeReader with the context taken from
        // AppIdentity.
        return ChannelCodeReader.readDeviceId(AppIdentity.getContext());
    }

    @Override
    public String getImei() {
        return ChannelCodeReader.readImei(AppIdentity.getContext());
    }

    @Override
    public String getAndroidId() {
        // Passes null as the second argument to readAndroidId.
        return ChannelReader.readAndroidId(AppIdentity.getContext(), null);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getVersionCode() {
        return 136;
    }

    @Override
    public String getVersionName() {
        return "1.2.3.5009";
    }
}
