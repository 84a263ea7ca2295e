/*
 * Opens a compressed asset chosen by the device's country. The country code comes from the SIM, or
 * from the default locale when the SIM reports none, and is inserted into a path pattern to try a
 * country-specific file before the generic one. Because nowrap is true, the stream is read as raw
 * deflate data without a zlib header. The method returns null if neither asset can be opened.
 */
package app.launcher;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Locale;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class CountryDataLoader {

    public static InputStream openCountryData(Context context) {
        return CountryDataLoader.openAsset(context, "db/sa/sa%s.dat", true);
    }

    private static InputStream openAsset(Context context, String path, boolean nowrap) {
        String countryCode = CountryDataLoader.getCountryCode(context);
        if (!TextUtils.isEmpty(countryCode)) {
            try {
                // With code "US", the pattern "db/sa/sa%s.dat" becomes "db/sa/sa-us.dat".
                // Locale.US keeps the formatting independent of the device locale.
                String localizedPath = String.format(Locale.US, path, "-" + countryCode.toLowerCase());
                return new InflaterInputStream(context.getAssets().open(localizedPath), new Inflater(nowrap));
            } catch (Exception e) {
            }
        }
        // The generic fallback replaces %s with nothing, giving "db/sa/sa.dat".
        try {
            return new InflaterInputStream(context.getAssets().open(String.format(Locale.US, path, "")), new Inflater(nowrap));
        } catch (Exception exception) {
            return null;
        }
    }

    public static String getCountryCode(Context context) {
        // The SIM value can be empty, for example with no SIM, in which case the locale's country
        // is used; the result may still be empty.
        String simCountryIso = ((TelephonyManager) SystemServices.getService(context, "phone")).getSimCountryIso();
        if (TextUtils.isEmpty(simCountryIso)) {
            Locale locale = Locale.getDefault();
            if (locale != null) simCountryIso = locale.getCountry();
        }
        return simCountryIso;
    }

}
