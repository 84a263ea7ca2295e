/*
 * Reports whether the device's API level is KitKat or newer.
 */
package app.launcher;

import android.os.Build;

public class AndroidVersion {
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
