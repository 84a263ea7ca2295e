package app.launcher;

import java.util.List;

/**
 * Supplies every ServerConfig value, so subclasses override only what differs. The three device
 * ids switch to their test variants when isTestMode() is true.
 */
public abstract class DefaultConfig implements ServerConfig {

    protected DefaultConfig() {
    }

    public int getUploadStrategy() {
        // AUTO's ordinal, 0, so reordering UploadStrategy changes this value.
        return TrackerApi.UploadStrategy.AUTO.ordinal();
    }

    public String getDeviceId() {
        return isTestMode() ? DeviceIdentifiers.getTestDeviceId(TrackerEnvironment.getContext()) : DeviceIdentifiers.getDeviceId(TrackerEnvironment.getContext());
    }

    public String getSerialId() {
        return isTestMode() ? DeviceIdentifiers.getTestSerialId(TrackerEnvironment.getContext()) : DeviceIdentifiers.getSerialId(TrackerEnvironment.getContext());
    }

    public String getAndroidId() {
        return isTestMode() ? DeviceIdentifiers.getTestAndroidId(TrackerEnvironment.getContext()) : DeviceIdentifiers.getAndroidId(TrackerEnvironment.getContext());
    }

    public final int getVersionCode() {
        return AppInfo4.getVersionCode();
    }

    public final String getVersionName() {
        return AppInfo4.getVersionName();
    }

    public final boolean isTestMode() {
        return AppInfo4.isTestMode();
    }

    public String getAppKey() {
        return AppInfo4.getAppKey();
    }

    public String getChannel() {
        return AppInfo4.getChannel();
    }

    public List<String> getTags() {
        return AppInfo4.getTags();
    }

    public String getBuildId() {
        return AppInfo4.getBuildId();
    }

    public String getExtra() {
        return "";
    }

    public boolean isReportingPaused() {
        return false;
    }
}
