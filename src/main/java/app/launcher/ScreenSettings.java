/*
 * Wraps a few display controls: the system screen-off timeout, read and written through
 * Settings.System, immersive mode set on the decor view, and a brightness override for one window.
 * The single stateless INSTANCE serves all callers. Because DEBUG is false, failures are
 * swallowed, and reads fall back to the caller's default.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ScreenSettings {

    private static String TAG = "LockScreenManager";
    private static final boolean DEBUG = false;
    public static final ScreenSettings INSTANCE = new ScreenSettings();

    private ScreenSettings() {
    }

    /**
     * Sets the screen off timeout
     *
     * @param ms The timeout, in milliseconds.
     */
    public final void setScreenOffTimeout(Context context, int ms) {
        if (DEBUG) {
            Log.d(TAG, "setScreenOffTimeout() screen off timeout: " + ms);
        }
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, ms);
        } catch (Exception e) {
            if (DEBUG) {
                // This compiles without a throws clause because only unchecked exceptions, such as
                // a SecurityException when system settings may not be written, can reach this
                // catch.
                throw e;
            }
        }
    }

    /**
     * @param defValue The default value.
     * @return The screen off timeout, in milliseconds.
     */
    public final int getScreenOffTimeout(Context context, int defValue) {
        int value;
        try {
            value = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            // getInt without a default throws SettingNotFoundException when the setting is absent,
            // so that case also yields defValue.
            value = defValue;
            if (DEBUG) {
                throw sneakyThrow(e);
            }
        }
        if (DEBUG) {
            Log.d(TAG, "getScreenOffTimeout() " + "screen off timeout: " + value);
        }
        return value;
    }

    /**
     * Enters immersive mode
     */
    public final void enterImmersiveMode(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        // Replaces the whole visibility flag set at once instead of adding to the flags already
        // set.
        int uiOptions = 7942;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Sets screen brightness
     */
    public final void setScreenBrightness(Activity activity, float level) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Affects only this window. Android takes 0 to 1 here, and a negative value means the
            // user's preferred brightness.
            params.screenBrightness = level;
            window = activity.getWindow();
            // Changing params alone has no effect until they are set back on the window.
            window.setAttributes(params);
        } catch (Exception e) {
            if (DEBUG) {
                throw e;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception is rethrown unchanged while
        // callers declare nothing.
        throw (T) thrown;
    }
}
