/*
 * Sets window params to the toast type on API 19 and later, and to the system-error type on older
 * releases.
 */
package app.launcher;

import android.os.Build;
import android.view.WindowManager;

public class LayoutParamsUtils {

    public static void setOverlayType(WindowManager.LayoutParams params) {
        params.type =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }
}
