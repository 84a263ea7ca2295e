package app.launcher;

import android.os.Build;

/**
 * Drawing preferences of the icons: filtered (smooth) bitmap scaling where the device is fast
 * enough for it.
 */
public final class PrefFlags {
    public static final boolean enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private PrefFlags() {
    }
}
