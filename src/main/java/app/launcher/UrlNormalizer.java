package app.launcher;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

/**
 * Small URL helpers of the search browser.
 */
public class UrlNormalizer {

    /**
     * The URL without its scheme, a leading "www." and a trailing slash, for comparing two URLs;
     * "" for null.
     */
    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String s = url.trim();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        if (s.toLowerCase(Locale.US).startsWith("www.")) {
            s = s.substring(4);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * The host of the URL in lower case, "" when it has none.
     */
    public static String getHostKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        return host == null ? "" : host.toLowerCase(Locale.US);
    }

    /**
     * The input as a URL to open when it is one (a scheme is added where missing), else null so
     * that it is searched.
     */
    public static String parseUrl(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        String s = input.trim();
        if (s.contains(" ")) {
            return null;
        }
        if (s.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return s;
        }
        return Patterns.WEB_URL.matcher(s).matches() && s.contains(".") ? "http://" + s : null;
    }
}
