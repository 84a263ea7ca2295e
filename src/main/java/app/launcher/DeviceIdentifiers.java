package app.launcher;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The ids the statistics configuration reports the device under. A test build reports the same
 * ids marked as test ids, so its events stay apart from real users'.
 */
public final class DeviceIdentifiers {
    private static final String TEST_PREFIX = "test_";

    private DeviceIdentifiers() {
    }

    public static String getDeviceId(Context context) {
        return DeviceIdUtils.getDeviceId(context);
    }

    /** The hardware serial where the system still gives it, else "unknown". */
    @SuppressWarnings("deprecation")
    public static String getSerialId(Context context) {
        return Build.SERIAL == null ? Build.UNKNOWN : Build.SERIAL;
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTestDeviceId(Context context) {
        return TEST_PREFIX + getDeviceId(context);
    }

    public static String getTestSerialId(Context context) {
        return TEST_PREFIX + getSerialId(context);
    }

    public static String getTestAndroidId(Context context) {
        return TEST_PREFIX + getAndroidId(context);
    }
}
