package app.launcher;

/**
 * The app keeps some key texts hidden as byte arrays. Their decoding is not part of this source,
 * so no key text is produced here: callers get null and treat the key as unavailable.
 */
public class ByteCodec {
    public static String decodeToString(byte[] data) {
        return null;
    }
}
