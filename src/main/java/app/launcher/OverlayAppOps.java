/*
 * Checks the overlay app-op for this app through a reflected AppOpsManager.checkOp call. It also
 * starts a permission page for a result, falling back to the app's details page when that start
 * throws.
 */
package app.launcher;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

/**
 * The overlay app-op (24, SYSTEM_ALERT_WINDOW) of this app, and starting a ROM's permission page
 * with the app's details page as the fallback.
 */
final class OverlayAppOps {
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private OverlayAppOps() {
    }

    static boolean isAllowed(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            // The op is checked for the calling uid and this package. Only MODE_ALLOWED counts as
            // granted; any other mode, or a result that is not an Integer, gives false.
            Object mode = checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // When the service lookup or the reflected call throws, the permission is reported as
            // granted.
            return true;
        }
    }

    static void start(Fragment fragment, Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // The fallback page is started with the same requestCode, so the fragment's result
            // handler sees either page under one code.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + fragment.getActivity().getPackageName()));
            fragment.startActivityForResult(details, requestCode);
        }
    }
}
