package app.launcher;

import android.app.Dialog;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * App-lock storage forms and the recovery input dialog: the password is kept only as a SHA-256
 * hash, the recovery answer in a reversible Base64 form.
 */
public class DialogWindowUtils {

    public static String hashPassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptAnswer(String answer) {
        if (answer == null) {
            return null;
        }
        return Base64.encodeToString(answer.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Null or a value that is not Base64 gives null.
     */
    public static String decryptAnswer(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void showInputDialog(Dialog dialog) {
        DialogUtils3.showSafely(dialog);
    }
}
