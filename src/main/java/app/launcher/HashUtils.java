/*
 * Byte helpers: a single-byte XOR over a buffer, an MD5 hex string of a string, and a digest by
 * algorithm name.
 */
package app.launcher;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicLong;

/**
 * MD5
 *
 */
public class HashUtils {

    private static final AtomicLong counter = new AtomicLong(1L);

    /**
     * Applying XOR with the same key twice restores the original bytes.
     */
    public static void xorInPlace(byte key, byte[] buffer) {
        for (int i = 0, length = buffer.length; i < length; i++) {
            buffer[i] ^= key;
        }
    }

    public static String md5(String value) {
        String hex = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            // Uses the platform default charset; a null value throws inside the try, and the
            // method then returns null.
            md5.update(value.getBytes());

            byte[] digest = md5.digest();

            hex = HexUtils.toHex(digest);
        } catch (Exception e) {
            // ignore
        }

        return hex;
    }

    /** The digest of data by the named algorithm (MD5, SHA-1, ...), or null when it is unknown. */
    public static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
