/*
 * Reports whether the device has a connected network and of which kind, all from the
 * ConnectivityManager's active NetworkInfo. Every check funnels through activeNetwork, and the
 * Wi-Fi and type queries go on through getNetworkType, so a missing manager, no active network and
 * a network not yet connected all read as no network. The class keeps no state; each call asks the
 * system afresh.
 */
package app.launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The device's network state as the feeds, uploads and device reports check it.
 */
public final class AppSettings {
    /** getNetworkType's values beside the mobile generations 2 to 5 (1: unknown mobile). */
    private static final byte NETWORK_NONE = 0;
    /**
     * Lies outside 0 to 5, so no other return of getNetworkType equals it.
     */
    private static final byte NETWORK_WIFI = 9;

    private AppSettings() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager yields null, which every caller here counts as no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connected, not merely available or still connecting: a network that is setting up counts
        // as none.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** Uploads run only while a network is connected. */
    public static boolean isEnabled(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        // True only for a connected Wi-Fi network, since getNetworkType returns 9 nowhere else.
        return getNetworkType(context) == NETWORK_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /** 0 without a connection, 9 on Wi-Fi, else the mobile generation (2 to 5) or 1. */
    @SuppressWarnings("deprecation")
    public static byte getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Other transports, such as Ethernet or Bluetooth, give 1, the same value as an unknown
        // mobile subtype.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        // Maps the radio subtype to a generation, e.g. HSPA gives 3 and LTE gives 4; a subtype not
        // listed falls to 1.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 1;
        }
    }

    public static int getType(Context context) {
        // Same values as getNetworkType, widened to int.
        return getNetworkType(context);
    }

    /** A proxy is set for all of the process's HTTP connections. */
    public static boolean isGloballyEnabled() {
        // Reads only the http.proxyHost system property; unset (null) or empty gives false.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
