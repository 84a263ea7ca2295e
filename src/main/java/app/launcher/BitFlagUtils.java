/*
 * Static bit-mask helpers. hasFlags needs every bit of target to be set, so hasFlags(0b0110,
 * 0b0010) is true.
 */
package app.launcher;

public final class BitFlagUtils {

	public static boolean hasFlags(int flags, int target) {
		return (flags & target) == target;
	}

	public static int clearFlags(int flags, int target) {
		return flags & ~target;
	}

	public static int addFlags(int flags, int target) {
		return flags | target;
	}
}
