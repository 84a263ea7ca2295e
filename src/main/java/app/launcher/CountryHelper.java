package app.launcher;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The device's country and whether a country is one where the GDPR applies (the EU, the other
 * EEA states, the United Kingdom and Switzerland).
 */
public class CountryHelper {
    private static final Set<String> EURO = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    /** SIM, else network, else locale country. */
    public static String getDefaultCountry(Context context) {
        return DeviceInfoProvider.getCountryCode(context);
    }

    public static String getDeviceCountry(Context context) {
        return DeviceInfoProvider.getCountryCode(context);
    }

    public static boolean isEuroCountry(String country) {
        return country != null && EURO.contains(country.toUpperCase(Locale.US));
    }
}
