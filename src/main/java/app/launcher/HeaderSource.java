package app.launcher;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers the app's own requests carry: user agent and app version.
 */
public final class HeaderSource {
    private HeaderSource() {
    }

    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("User-Agent", UserAgent.getUserAgent());
        headers.put("X-version", AppIdentity.getVersionName());
        return headers;
    }
}
