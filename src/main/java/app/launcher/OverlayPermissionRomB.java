package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The overlay permission on Flyme: read from the app-ops, asked for on the ROM's own page.
 */
public final class OverlayPermissionRomB {
    private OverlayPermissionRomB() {
    }

    public static boolean hasPermission(Context context) {
        return OverlayAppOps.isAllowed(context);
    }

    public static void requestPermission(Fragment fragment, int requestCode) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
        intent.putExtra("packageName", fragment.getActivity().getPackageName());
        OverlayAppOps.start(fragment, intent, requestCode);
    }
}
