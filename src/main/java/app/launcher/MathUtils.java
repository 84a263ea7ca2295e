/*
 * Clamps a long into the range from lower to upper; if lower exceeds upper, upper wins.
 */
package app.launcher;

public final class MathUtils {

    public static long clamp(long target, long lower, long upper) {
        return Math.min(upper, Math.max(lower, target));
    }
}
