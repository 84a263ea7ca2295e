package app.launcher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Devices whose maker handles the wallpaper itself, so the launcher leaves a wallpaper set there
 * alone: the comma-separated "manufacturer model" list of the remote-config value
 * "wallpaper_customized_devices", none by default.
 */
public final class DeviceCustomization {
    private DeviceCustomization() {
    }

    public static String getDeviceKey() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isCustomized(Context context) {
        String devices = ConfigSupport.getString(context, "wallpaper_customized_devices", "");
        if (TextUtils.isEmpty(devices)) {
            return false;
        }
        for (String device : devices.split(",")) {
            if (getDeviceKey().equalsIgnoreCase(device.trim())) {
                return true;
            }
        }
        return false;
    }
}
