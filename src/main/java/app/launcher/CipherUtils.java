package app.launcher;

import java.security.MessageDigest;

/**
 * Message digests.
 */
public final class CipherUtils {
	private CipherUtils() {
	}

	/** The MD5 digest of data; null when the platform has no MD5. */
	public static byte[] digest(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception e) {
			return null;
		}
	}
}
