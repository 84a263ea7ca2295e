package app.launcher;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * What the SIM card says about where the user is.
 */
public final class SimUtils {

    private SimUtils() {
    }

    /**
     * The SIM's country code, lower case (e.g. "cn"); "" without a SIM or when it can't be read.
     */
    public static String getSimCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = tm == null ? null : tm.getSimCountryIso();
            return iso == null ? "" : iso.toLowerCase(java.util.Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True for a SIM issued in mainland China: its country code is "cn", or its operator's
     * mobile country code is 460 or 461.
     */
    public static boolean isChinaSim(Context context) {
        if ("cn".equals(getSimCountry(context))) {
            return true;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator != null && (operator.startsWith("460") || operator.startsWith("461"));
        } catch (Exception e) {
            return false;
        }
    }
}
