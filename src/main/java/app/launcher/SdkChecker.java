/*
 * Checks the API level: strict accepts 21 and above, non-strict only 22 and above, so the two
 * disagree only on API 21.
 */
package app.launcher;

import android.os.Build;

public class SdkChecker {
    private static final int SDK_LEVEL_21 = 21;

    public static boolean isSupported(boolean strict) {
        if(strict) {
            return Build.VERSION.SDK_INT < SDK_LEVEL_21 ? false : true;
        }
        return Build.VERSION.SDK_INT <= SDK_LEVEL_21 ? false : true;
    }
}
