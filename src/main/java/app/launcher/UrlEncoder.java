/*
 * URL-encodes, as UTF-8, the IoUtils encoding of the source after it is transformed with the key
 * from KeyProvider, fetched on each call.
 */
package app.launcher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncoder {
    public static String encodeUrl(String source) throws UnsupportedEncodingException {
        String key = KeyProvider.getKey();
        return URLEncoder.encode(IoUtils.encode(IoUtils.transform(source, key)), "UTF-8");
    }
}
