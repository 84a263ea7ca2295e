/*
 * Builds a ServerConfig from two sources. AppIdentity supplies the version, test mode, app key,
 * channel, tags and build id. DeviceIdentifiers supplies the device, serial and Android ids, each
 * read with the context held by TrackerEnvironment. In test mode each id getter calls the matching
 * test-id method instead. By default the upload strategy is AUTO's ordinal, extra data is an empty
 * string, and reporting is never paused. Subclasses may override any getter that is not final.
 */
package app.launcher;

import java.util.List;

public abstract class DefaultConfig implements ServerConfig {

    protected DefaultConfig() {
    }

    public int getUploadStrategy() {
        // AUTO is declared first in UploadStrategy, so this returns 0.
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
        return AppIdentity.getVersionCode();
    }

    public final String getVersionName() {
        return AppIdentity.getVersionName();
    }

    /**
     * Declared final, so the three id getters always switch on AppIdentity's test flag.
     */
    public final boolean isTestMode() {
        return AppIdentity.isTestMode();
    }

    public String getAppKey() {
        return AppIdentity.getAppKey();
    }

    public String getChannel() {
        return AppIdentity.getChannel();
    }

    public List<String> getTags() {
        return AppIdentity.getTags();
    }

    public String getBuildId() {
        return AppIdentity.getBuildId();
    }

    public String getExtra() {
        return "";
    }

    public boolean isReportingPaused() {
        return false;
    }
}
