package app.launcher;

/**
 * The feed protocol's body encryption. This build has no key for it: requests go and replies are
 * read as they are, so the feed server this app talks to must take and give plain JSON.
 */
public class CryptoUtils {

    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
