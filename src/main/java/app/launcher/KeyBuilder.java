/*
 * Makes a hex MD5 key from a package name lowercased in the US locale plus a fixed suffix, or null
 * if hashing fails.
 */
package app.launcher;

import java.util.Locale;

public class KeyBuilder {

	public static String buildKey(String pkgname) {
		String wk = "booster";
		pkgname = pkgname.toLowerCase(Locale.US);
		pkgname += wk;
		byte[] tokenBytes = HashUtils.digest("MD5", pkgname.getBytes());
		if (tokenBytes != null) {
			String token = HexUtils.toHex(tokenBytes);
			return token;
		}
		return null;
	}

}
