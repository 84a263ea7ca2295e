package app.launcher;

import android.text.TextUtils;

/**
 * Devices ("manufacturer model") on which the rate-us dialog is not offered: the comma-separated
 * list of the remote-config value "rate_us_blocked_devices", none by default.
 */
public final class BlockedPackageChecker {
    private BlockedPackageChecker() {
    }

    public static boolean isAllowed(String deviceInfo) {
        String blocked = ConfigSupport.getString(LauncherApp.getContext(), "rate_us_blocked_devices", "");
        if (TextUtils.isEmpty(blocked) || TextUtils.isEmpty(deviceInfo)) {
            return true;
        }
        for (String device : blocked.split(",")) {
            if (deviceInfo.trim().equalsIgnoreCase(device.trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * How long after the stored launch time the dialog waits before it is offered from home: the
     * remote-config value "rate_us_interval_hours", one day by default.
     */
    public static long getIntervalMillis() {
        return ConfigSupport.getInt(LauncherApp.getContext(), "rate_us_interval_hours", 24) * 60 * 60 * 1000L;
    }
}
