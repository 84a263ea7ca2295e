package app.launcher;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Device facts sent with requests: id, model, operator and country. The last operator code read
 * is kept in preferences, so it is known while no SIM or network is present.
 */
public class DeviceInfoProvider {
    private static final String PREFS = "device_info_sp";
    private static final String KEY_OPERATOR = "sp_key_operator";

    public static String getDeviceInfo(Context context) {
        return DeviceIdUtils.getDeviceId(context);
    }

    /**
     * Manufacturer and model, as "manufacturer model".
     */
    public static String getInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The operator code last read, "" when none was ever known.
     */
    public static String getStoredValue(Context context) {
        String operator = DeviceIdUtils.getOperator(context);
        if (!TextUtils.isEmpty(operator)) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_OPERATOR, operator).apply();
            return operator;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_OPERATOR, "");
    }

    /**
     * The mobile country code (the first three digits of the operator code), "" when unknown.
     */
    public static String getMccCode(Context context) {
        String operator = getStoredValue(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /**
     * Upper-case country of the SIM, else of the network, else of the locale.
     */
    public static String getCountryCode(Context context) {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = tm.getNetworkCountryIso();
                }
            }
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }
}
