/*
 * Reports the overlay permission through the shared app-op check and asks for it on the ROM's
 * permission editor. This app's package is passed so the editor opens on it.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The overlay permission on MIUI: read from the app-ops, asked for on the ROM's own page.
 */
public final class OverlayPermissionRomA {
    private OverlayPermissionRomA() {
    }

    public static boolean hasPermission(Context context) {
        return OverlayAppOps.isAllowed(context);
    }

    public static void requestPermission(Fragment fragment, int requestCode) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", fragment.getActivity().getPackageName());
        // If the editor cannot be started, OverlayAppOps opens the app's details page instead.
        OverlayAppOps.start(fragment, intent, requestCode);
    }
}
