package app.launcher;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device id and mobile operator (MCC+MNC) of the SIM or network, and the China checks built on
 * the operator's country code.
 */
public class DeviceIdUtils {
    private static final String[] CHINA_MCCS = {"460", "461"};

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * ANDROID_ID; "" when it can't be read.
     */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MCC+MNC of the SIM, else of the registered network; "" when neither is known.
     */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String operator = tm.getSimOperator();
            if (isEmpty(operator)) {
                operator = tm.getNetworkOperator();
            }
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMccMnc(Context context) {
        return getOperator(context);
    }

    public static boolean isChinaDevice(Context context) {
        String operator = getOperator(context);
        if (operator.length() < 3) {
            return false;
        }
        String mcc = operator.substring(0, 3);
        for (String chinaMcc : CHINA_MCCS) {
            if (chinaMcc.equals(mcc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * APKs are downloaded directly instead of through Google Play on devices in China.
     */
    public static boolean shouldAvoidGooglePlay(Context context) {
        return isChinaDevice(context);
    }

    /**
     * True when the stored operator code is a Chinese one.
     */
    public static boolean isValid(Context context) {
        String stored = DeviceInfoProvider.getStoredValue(context);
        if (TextUtils.isEmpty(stored) || stored.length() < 3) {
            return false;
        }
        String mcc = stored.substring(0, 3);
        for (String chinaMcc : CHINA_MCCS) {
            if (chinaMcc.equals(mcc)) {
                return true;
            }
        }
        return false;
    }
}
