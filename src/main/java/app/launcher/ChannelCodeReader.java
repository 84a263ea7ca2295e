package app.launcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Channel code and device identifiers as the feed and feedback requests send them.
 */
public class ChannelCodeReader {

    public static String getChannelCode(Context context) {
        return AppIdentity.getChannel();
    }

    public static String getChannelId(Context context) {
        return AppIdentity.getChannelId();
    }

    public static String readDeviceId(Context context) {
        return DeviceIdUtils.getDeviceId(context);
    }

    /** The IMEI where READ_PHONE_STATE is granted and the system still gives it; else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String readImei(Context context) {
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
