package app.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

/**
 * The device id, whether the device is low on memory, and whether the cleaner's list is in the
 * foreground (its summary notification then stays away).
 */
public final class DeviceUtil {
    private static Boolean lowEnd;
    private static volatile boolean inForeground;

    private DeviceUtil() {
    }

    /** ANDROID_ID; "" when it can't be read. */
    public static String getDeviceId() {
        Context context = LauncherApp.getContext();
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** Reads the memory class once, so later checks are cheap. */
    public static void prepare() {
        isLowEnd();
    }

    public static boolean isLowEnd() {
        if (lowEnd == null) {
            ActivityManager am = (ActivityManager) LauncherApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            lowEnd = am != null && am.isLowRamDevice();
        }
        return lowEnd;
    }

    public static void setInForeground(boolean foreground) {
        inForeground = foreground;
    }

    public static boolean isInForeground() {
        return inForeground;
    }
}
