/*
 * Encodes and decodes Base64 with NO_WRAP, so encoded text has no line breaks.
 */
package app.launcher;

import android.util.Base64;

public class Base64Utils {
    public static String encodeToBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeFromBase64(String base64Str) {
        return Base64.decode(base64Str, Base64.NO_WRAP);
    }
}
