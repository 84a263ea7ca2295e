/*
 * Gives ISO country codes in upper case, taken from the SIM or from the current locale, with an
 * empty string when none is available.
 */
package app.launcher;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The upper-case country of the SIM and of the locale; "" when unknown.
 */
public class CountryUtils {

    public static String getSimCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = tm != null ? tm.getSimCountryIso() : null;
            return country == null ? "" : country.toUpperCase(Locale.US);
        } catch (Exception e) {
            // Any exception from the telephony service gives an empty string instead of
            // propagating to the caller.
            return "";
        }
    }

    public static String getLocaleCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale != null ? locale.getCountry() : null;
        return country == null ? "" : country.toUpperCase(Locale.US);
    }
}
