package app.launcher;

/**
 * Bit tests on package and application flags.
 */
public final class PackageFlags {
    private PackageFlags() {
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }
}
