package app.launcher;

import android.os.Build;

/**
 * Whether the platform offers app shortcuts to launchers (LauncherApps shortcuts, API 25).
 */
public final class DeepShortcutSupport {
    private DeepShortcutSupport() {
    }

    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
