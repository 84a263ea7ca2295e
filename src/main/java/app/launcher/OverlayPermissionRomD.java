package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The overlay permission on 360 OS: read from the app-ops, asked for on the ROM's own page.
 */
public final class OverlayPermissionRomD {
    private OverlayPermissionRomD() {
    }

    public static boolean hasPermission(Context context) {
        return OverlayAppOps.isAllowed(context);
    }

    public static void requestPermission(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity"));
        OverlayAppOps.start(fragment, intent, requestCode);
    }
}
