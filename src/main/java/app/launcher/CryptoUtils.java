package app.launcher;

/**
 * The feed protocol's body encryption. Its key is not in the source (the app held it outside the
 * code), and none is made up here: requests go and replies are read as they are, so the feed
 * server this app talks to must take and give plain JSON.
 */
public class CryptoUtils {

    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
