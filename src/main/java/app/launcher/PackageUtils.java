/*
 * Wraps PackageManager lookups so that a missing package or a failing call turns into a default
 * value instead of an exception. Internally a lookup yields null info, which the public methods
 * turn into -1, 0, "" or an empty list. Signatures are hashed with SHA-1 and rendered as hex, and
 * the details screen is started in a new task.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Package manager queries: versions, install times, signatures and installed packages.
 * <p>
 * 应用信息工具类：通过 PackageManager 获取应用版本名和包名等基本信息。
 */
public class PackageUtils {

    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            // Any failure, including an unknown package name, becomes null; each public lookup
            // below maps that null to its own default.
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * -1 when the package is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null name is answered false before PackageManager is asked.
        return packageName != null && getPackageInfo(context, packageName, 0) != null;
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /**
     * First install time in milliseconds; 0 when the package is not installed.
     */
    public static long getInstallTime(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null ? 0 : info.firstInstallTime;
    }

    /**
     * Last update time in milliseconds; 0 when the package is not installed.
     */
    public static long getUpdateTime(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null ? 0 : info.lastUpdateTime;
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        try {
            return context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            // On failure the caller gets a new empty list, never null.
            return new ArrayList<PackageInfo>();
        }
    }

    /**
     * SHA-1 over the bytes of all signatures in order; null for no signatures.
     */
    public static byte[] signaturesToBytes(Signature[] signatures) {
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            for (Signature signature : signatures) {
                // All signatures feed one running digest in array order, so the same signers in a
                // different order give a different hash.
                digest.update(signature.toByteArray());
            }
            return digest.digest();
        } catch (Exception e) {
            // A failure to get the SHA-1 digest also yields null.
            return null;
        }
    }

    /**
     * The signature digest of the package as lower-case hex; "" when it can't be read.
     */
    public static String getSignature(Context context, String packageName) {
        // GET_SIGNATURES is needed so that info.signatures is filled for signaturesToBytes.
        PackageInfo info = getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES);
        byte[] bytes = info == null ? null : signaturesToBytes(info.signatures);
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps each byte in 0..255 so it prints as two digits; for example,
            // the byte -1 gives "ff". A 20-byte SHA-1 digest yields 40 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Opens the system screen with the package's details.
     */
    public static void openAppDetails(Context context, String packageName) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null));
            // NEW_TASK lets this start from a context that is not an activity. A failed start is
            // dropped without notice.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return getPackageVersion(context, context.getPackageName());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageVersion(Context context, String packageName) {
        String pName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            // Unlike getVersionName, a null versionName is returned as null here; "" is returned
            // only when the lookup throws.
            pName = pi.versionName;
        } catch (Exception e) {
        }
        return pName;
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";

        }
    }
}
