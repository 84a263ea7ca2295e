package app.launcher;

/**
 * The app keeps some texts hidden as byte arrays. Their decoding is not part of this source, so
 * no text is produced here: callers get null and treat the value as unavailable.
 */
public class StringDecoder {
    public static String decode(byte[] data) {
        return null;
    }
}
