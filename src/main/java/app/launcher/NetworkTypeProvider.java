/*
 * Reports the active network as a lowercase label and passes the device id lookup through to
 * DeviceIdUtils; getType is the same lookup as getNetworkType.
 */
package app.launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active network ("wifi", "mobile", … or "none") and the device's ANDROID_ID.
 */
public class NetworkTypeProvider {

    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not connected reports "none", the same as a missing
            // manager or no active network.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "mobile";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ethernet";
                default:
                    // Any other type uses the system's own type name lowercased, or "unknown" when
                    // that name is null.
                    return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException when network-state permission is missing,
            // also yields "unknown".
            return "unknown";
        }
    }

    public static String getType(Context context) {
        return getNetworkType(context);
    }

    public static String getAndroidId(Context context) {
        return DeviceIdUtils.getDeviceId(context);
    }
}
