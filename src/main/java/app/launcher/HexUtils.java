/*
 * Converts each byte to two lower-case hex digits, high nibble first, and parses such text back,
 * accepting digits of either case.
 */
package app.launcher;

/**
 * Bytes as lower-case hex text and back.
 */
public final class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    public static String toHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops the sign bits of negative bytes. Example: 0xA5 is -91,
            // >> 4 gives -6, & 0x0f gives 10, so the output is "a5".
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    /** Throws IllegalArgumentException for text of odd length or with a non-hex character. */
    public static byte[] decode(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            // The cast keeps the low 8 bits, so "ff" gives 255, stored as -1.
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
