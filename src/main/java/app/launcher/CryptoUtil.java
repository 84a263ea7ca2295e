package app.launcher;

import android.content.Context;

/**
 * Encryption of the nearby-people request payload. This build has no cipher or keys for it, so it
 * always refuses; LoginHelper then sends an empty payload.
 */
public class CryptoUtil {

    public static String encrypt(Context context, String password, String username, String appId,
                                 byte[] data) throws EncryptException {
        throw new EncryptException("no cipher in this build");
    }
}
