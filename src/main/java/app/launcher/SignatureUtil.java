package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * SHA-1 of the app's first signing certificate, which the content and theme services send to tell
 * the client apart. Null when the package can't be read.
 */
public final class SignatureUtil {
    private SignatureUtil() {
    }

    public static byte[] getSignatureHash() {
        Context context = LauncherApp.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
        } catch (Exception e) {
            return null;
        }
    }
}
