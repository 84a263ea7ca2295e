/*
 * Classifies the active network into the NetworkType enum and turns that into a numeric code.
 * getNetworkType fetches the active NetworkInfo, and toNetworkType sorts it first by type and then
 * by mobile subtype. getNetworkTypeCode then maps the result to a number from 0 to 4.
 */
package app.launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络环境工具类，用于获取当前设备的网络类型（WiFi / 2G / 3G / 4G / 无网络）。
 * <p>
 * 定义了 {@link NetworkType} 枚举列出所有网络类型，
 * 并返回数字编码供广告请求携带网络信息。
 */
public class NetworkTypeUtils {
    public NetworkTypeUtils() {
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = getConnectivityManager(context);
        NetworkInfo info = cm.getActiveNetworkInfo();
        NetworkType type;
        // Only a missing NetworkInfo counts as NO_NET here; a present one is classified whether or
        // not it is connected.
        if (info == null) {
            type = NetworkType.NO_NET;
        } else {
            type = toNetworkType(info);
        }

        return type;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkType toNetworkType(NetworkInfo info) {
        NetworkType type;
        // Every non-Wi-Fi type, not only mobile, is sorted by the mobile subtype table below.
        if (info.getType() ==  ConnectivityManager.TYPE_WIFI) {
            type = NetworkType.WIFI;
        } else {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    type = NetworkType.G2;
                    break;

                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    type = NetworkType.G3;
                    break;

                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    // An unknown subtype is reported as no network, so it gets code 0.
                    type = NetworkType.NO_NET;
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                // LTE and every subtype not listed above, such as NR, count as 4G.
                default:
                    type = NetworkType.G4;
                    break;
            }
        }

        return type;
    }

    public static int getNetworkTypeCode(Context context) {
        int code;
        NetworkType type = getNetworkType(context);
        // Example: a mobile network with subtype EDGE becomes G2 and code 2; Wi-Fi gives 1 and
        // NO_NET gives 0.
        switch (type) {
            case WIFI:
                code = 1;
                break;
            case G4:
                code = 4;
                break;
            case G3:
                code = 3;
                break;
            case G2:
                code = 2;
                break;
            default:
                code = 0;
        }

        return code;
    }

    /**
     * The codes do not follow declaration order: WIFI has ordinal 4 but code 1, so use
     * getNetworkTypeCode rather than ordinal().
     */
    public static enum NetworkType {
        NO_NET,
        G2,
        G3,
        G4,
        WIFI
    }
}
