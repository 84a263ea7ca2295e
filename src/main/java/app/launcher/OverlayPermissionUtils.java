/*
 * Checks and requests the permission to draw over other apps. Below API 23, both operations
 * dispatch to the first matching RomTypeChecker variant among five. When no variant matches, the
 * check falls back to the default path, while the request does nothing. From API 23 on, RomB still
 * goes to its own class; otherwise Settings.canDrawOverlays and the
 * ACTION_MANAGE_OVERLAY_PERMISSION screen are used, both reached by reflection.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OverlayPermissionUtils {

    /**
     * Check Overlay Permission
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            if (RomTypeChecker.isRomA()) {
                return OverlayPermissionRomA.hasPermission(context);
            } else if (RomTypeChecker.isRomB()) {
                return OverlayPermissionRomB.hasPermission(context);
            } else if (RomTypeChecker.isRomC()) {
                return OverlayPermissionRomC.hasPermission(context);
            } else if (RomTypeChecker.isRomD()) {
                return OverlayPermissionRomD.hasPermission(context);
            } else if (RomTypeChecker.isRomE()) {
                return OverlayPermissionRomE.hasPermission(context);
            }
        }
        // Below API 23 with no matching variant, the result is true: the RomB branch would already
        // have matched, and the reflective check needs API 23.
        return canDrawOverlaysDefault(context);
    }

    private static boolean canDrawOverlaysDefault(Context context) {
        if (RomTypeChecker.isRomB()) {
            return OverlayPermissionRomB.hasPermission(context);
        }
        // Starts as true, so a reflection failure counts as granted.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // canDrawOverlays is static, so it is invoked with a null receiver.
                Method canDrawOverlays = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e("DrawOverAppsUtils", Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * request Overlay Permission
     */
    public static void requestOverlayPermission(Fragment fragment, int requestCode) {
        if (Build.VERSION.SDK_INT < 23) {
            if (RomTypeChecker.isRomA()) {
                OverlayPermissionRomA.requestPermission(fragment, requestCode);
            } else if (RomTypeChecker.isRomB()) {
                OverlayPermissionRomB.requestPermission(fragment, requestCode);
            } else if (RomTypeChecker.isRomC()) {
                OverlayPermissionRomC.requestPermission(fragment, requestCode);
            } else if (RomTypeChecker.isRomD()) {
                OverlayPermissionRomD.requestPermission(fragment, requestCode);
            } else if (RomTypeChecker.isRomE()) {
                OverlayPermissionRomE.requestPermission(fragment, requestCode);
            }
        } else {
            // Any exception from the default request is caught and printed. The caller gets no
            // signal, and requestOverlayAndGuide still starts its guide.
            try {
                requestOverlayPermissionDefault(fragment, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void requestOverlayPermissionDefault(Fragment fragment, int requestCode) {
        if (RomTypeChecker.isRomB()) {
            OverlayPermissionRomB.requestPermission(fragment, requestCode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Reflection failures in the settings launch are printed and the request ends
                // without opening a screen.
                startManageOverlaySettings(fragment, requestCode);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void startManageOverlaySettings(Fragment fragment, int requestCode)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        // The action string is read from the static field, hence field.get(null).
        Intent intent = new Intent(field.get(null).toString());
        // The package URI opens the screen for this app. startActivityForResult brings the result
        // back through the fragment's onActivityResult with the same request code.
        intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
        fragment.startActivityForResult(intent, requestCode);
    }
}
