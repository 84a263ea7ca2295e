/*
 * Measures the system bars once and caches the results in a process-wide singleton. The first
 * getInstance call fixes orientation, status bar height, smallest width and navigation bar size
 * from framework dimension resources. Later calls return that same object, even after the device
 * rotates. Whether a navigation bar exists comes from the framework flag, overridden by a system
 * property read by reflection at class load, with the permanent-menu-key test as a fallback.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;

@SuppressLint("LongLogTag")
public class SystemBarHelper {

    /**
     * Built from the first context passed to getInstance; nothing in this class resets it.
     */
    private static SystemBarHelper instance;
    private final boolean portrait;
    private final int statusBarHeight;
    private final float smallestWidthDp;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;

    /**
     * Null below API 19 or when the reflective lookup fails; in that case the framework flag
     * decides alone.
     */
    private static final String qemuMainKeys;

    static {
        String mainKeys = null;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                mainKeys = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable ignore) {
            }
        }

        qemuMainKeys = mainKeys;
    }

    private SystemBarHelper(Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        portrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        // readDimen caps this at 210 px, and 210 is also used when the resource is missing.
        statusBarHeight = readDimen(res, "status_bar_height", 210);
        smallestWidthDp = computeSmallestWidthDp(context);

        if ("meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            // For the one manufacturer matched by Build.MANUFACTURER, the height is forced to 0,
            // so hasNavigationBar is false there.
            navigationBarHeight = 0;
        } else {
            navigationBarHeight = readNavigationBarHeight(context);
        }

        navigationBarWidth = readNavigationBarWidth(context);
        // Based on height only; a positive width alone does not count.
        hasNavigationBar = navigationBarHeight > 0;
    }

    public static synchronized SystemBarHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SystemBarHelper(context);
        }
        return instance;
    }

    @SuppressLint("NewApi")
    private float computeSmallestWidthDp(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 16)
            wm.getDefaultDisplay().getRealMetrics(dm);
        else
            wm.getDefaultDisplay().getMetrics(dm);
        // Example: 1080x1920 px at density 3 is 360x640 dp, giving 360; on API 16 and later, real
        // metrics include the system bars.
        float widthDp = dm.widthPixels / dm.density;
        float heightDp = dm.heightPixels / dm.density;
        return Math.min(widthDp, heightDp);
    }

    private int readNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        if (!checkNavigationBar(context)) {
            return 0;
        } else {
            // portrait is set before the constructor calls this; if the order were swapped, the
            // default false would always pick the landscape name.
            String id = portrait ? "navigation_bar_height" : "navigation_bar_height_landscape";
            return readDimen(res, id, 210);
        }
    }

    public int readNavigationBarWidth(Context context) {
        Resources res = context.getResources();
        if (!checkNavigationBar(context)) {
            return 0;
        } else {
            return readDimen(res, "navigation_bar_width", 0);
        }
    }

    public boolean checkNavigationBar(Context ctx) {
        Resources res = ctx.getResources();
        boolean hasNavBar;
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            hasNavBar = res.getBoolean(id);
            // check override flag (see static block)
            if ("1".equals(qemuMainKeys)) {
                hasNavBar = false;
            } else if ("0".equals(qemuMainKeys)) {
                hasNavBar = true;
            }
        } else { // fallback
            // Without the framework flag, a device with no permanent menu key is taken to have an
            // on-screen bar.
            hasNavBar = !ViewConfiguration.get(ctx).hasPermanentMenuKey();
        }
        return hasNavBar;
    }

    public int readDimen(Resources res, String name, int defValue) {
        int id = res.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            int value = res.getDimensionPixelSize(id);
            // defValue caps the result unless it is 0: with a cap of 210, a 72 px value returns 72
            // and a 250 px value returns 210.
            if (defValue == 0 || value < defValue) {
                return value;
            }
        }
        return defValue;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

}
