/*
 * URL-encodes, as UTF-8, the IoUtils encoding of the url after it is transformed with the caller's
 * key.
 */
package app.launcher;

import java.net.URLEncoder;

public class KeyedUrlEncoder {
    private static final String key = KeyProvider.getKey();

    public static String encodeWithKey(String url, String userKey) throws Exception {
        return URLEncoder.encode(IoUtils.encode(IoUtils.transform(url, userKey)), "UTF-8");
    }
}
