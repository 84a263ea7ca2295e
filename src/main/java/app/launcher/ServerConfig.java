/*
 * Contract for values that describe the app and the device: key, channel, build, tags, extra data,
 * upload strategy code, device ids, version, test mode and whether reporting is paused.
 */
package app.launcher;

import java.util.List;

public interface ServerConfig {
    public String getAppKey();

    public String getChannel();

    public String getBuildId();

    public List<String> getTags();

    public String getExtra();


    public int getUploadStrategy();

    public String getDeviceId();

    public String getSerialId();

    public String getAndroidId();

    public int getVersionCode();

    public String getVersionName();

    public boolean isTestMode();

    public boolean isReportingPaused();
}
