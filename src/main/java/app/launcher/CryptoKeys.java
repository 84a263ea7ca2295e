package app.launcher;

import java.security.SecureRandom;

/**
 * Fresh symmetric keys for encrypted requests.
 */
public class CryptoKeys {
    private static final SecureRandom random = new SecureRandom();

    public static class Aes {
        /** A new random 128-bit AES key. */
        public static byte[] newKey() {
            byte[] key = new byte[16];
            random.nextBytes(key);
            return key;
        }
    }
}
