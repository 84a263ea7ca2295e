package app.launcher;

/**
 * Device and account values kept by ContentSdkConfig and returned by getDeviceInfo().
 */
public interface DeviceInfo {
    String getAppKey();
    String getChannel();
    String getUserId();
    String getToken();
    String getDeviceId();
    byte[] getSignature();
}
