/*
 * Bitmask helpers for int flag sets.
 */
package app.launcher;

public final class FlagUtils {

    public static boolean hasAllFlags(int current, int flag) {
        // A zero flag always matches; for example current 0b0101 with flag 0b0100 is true, but
        // with flag 0b0110 is false.
        return (current & flag) == flag;
    }

    public static boolean hasAnyFlag(int current, int flag) {
        return (current & flag) != 0;
    }

    public static int removeFlags(int current, int flag) {
        // For example, current 0b0111 with flag 0b0010 gives 0b0101.
        return current & ~flag;
    }

    public static int addFlags(int current, int flag) {
        return current | flag;
    }
}
