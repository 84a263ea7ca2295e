/*
 * Builds a browser-style user agent from the Android release, the default locale, the device model
 * and the build ID, inside a fixed WebKit and Chrome suffix. The result is cached for later calls.
 * The method is synchronized, so concurrent first calls do not build it twice. The cached string
 * is reduced to printable ASCII.
 */
package app.launcher;

import android.os.Build;

import java.util.Locale;

public class UserAgent {

    private static String cachedUserAgent;

    public static synchronized String getUserAgent() {

        if (cachedUserAgent != null) {
            return cachedUserAgent;
        }

        StringBuilder ua = new StringBuilder();

        ua.append("Mozilla/5.0 (Linux; Android ");

        String aVer = Build.VERSION.RELEASE;
        // An empty release string is replaced by 1.0.
        if (aVer.length() > 0) {
            ua.append(aVer);
        } else {
            ua.append("1.0");
        }

        ua.append("; ");

        Locale locale = Locale.getDefault();
        // Locale.toString yields forms such as en_US.
        ua.append(locale.toString());

        ua.append("; ");

        String model = Build.MODEL;

        // An empty model leaves nothing between the locale separator and " Build/".
        if (model.length() > 0) {
            ua.append(model);
        }

        String id = Build.ID;
        ua.append(" Build/" + id);

        ua.append(") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");

        cachedUserAgent = ua.toString();

        // Filtering runs before the return, so the cache always holds the filtered string.
        cachedUserAgent = filterPrintable(cachedUserAgent);

        return cachedUserAgent;

    }

    private static String filterPrintable(String source) {

        // keep only printable ASCII characters

        StringBuilder ret = new StringBuilder();

        for (int i = 0; i < source.length(); i++) {
            // Only codes 32, space, through 126, tilde, are kept. Control characters and anything
            // non-ASCII are dropped, so "Café" becomes "Caf".
            if (source.charAt(i) >= (char) 32 && source.charAt(i) <= (char) 126) {
                ret.append(source.charAt(i));
            }
        }

        return ret.toString();

    }
}
