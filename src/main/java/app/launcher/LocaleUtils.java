package app.launcher;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The locale in use and the country of the SIM or network. The stored user choice is kept by
 * LocaleHelper.
 */
public class LocaleUtils {

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    /**
     * The upper-case country of the SIM's mobile country code, else of the network's; "" when
     * neither is known.
     */
    public static String getMccCountryCode() {
        Context context = AppIdentity.getContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
            return TextUtils.isEmpty(country) ? "" : country.toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }
}
