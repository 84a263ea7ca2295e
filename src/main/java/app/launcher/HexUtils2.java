package app.launcher;

/**
 * Bytes to lower-case hex text and back.
 */
public final class HexUtils2 {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	private HexUtils2() {
	}

	public static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[i * 2] = DIGITS[(bytes[i] >> 4) & 0xF];
			out[i * 2 + 1] = DIGITS[bytes[i] & 0xF];
		}
		return new String(out);
	}

	/** Null when the text is not an even run of hex digits. */
	public static byte[] decode(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				return null;
			}
			out[i] = (byte) (high << 4 | low);
		}
		return out;
	}
}
