package app.launcher;

/**
 * The URL check's key is held outside the source; none is kept here.
 */
public final class SecretKeys {

    public static byte[] getKey() {
        return new byte[0];
    }
}
