package app.launcher;

/**
 * Decrypts the featured-app list lines of the asset featured.dat. Neither the key nor the asset
 * is part of this source, so every call refuses and the list stays empty.
 */
public class StringDecryptor {

    public static String decrypt(String line) {
        throw new UnsupportedOperationException("featured.dat key not available");
    }
}
