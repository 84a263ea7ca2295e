/*
 * Collapses or expands the status-bar notification panel by calling hidden StatusBarManager
 * methods through reflection on the "statusbar" system service. Each method picks the API 17+
 * method name or the older one. Each returns true only if both the lookup and the invocation
 * succeed.
 */
package app.launcher;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class StatusBarPanels {
    public static boolean collapseStatusBar(Context context) {
        try {
            // Any failure ends in the catch and returns false. This covers a missing class or
            // method, a null service, or the platform rejecting the call.
            Object statusBarService = SystemServices.getSystemService(context, "statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = null;
            // From API 17 the methods are named collapsePanels and expandNotificationsPanel; older
            // releases use collapse and expand.
            if (Build.VERSION.SDK_INT >= 17) {
                collapse = statusbarManager.getMethod("collapsePanels");
            } else {
                collapse = statusbarManager.getMethod("collapse");
            }

            collapse.setAccessible(true);
            collapse.invoke(statusBarService);
            return true;
        } catch (Exception exception) {
        }
        return false;
    }
    public static boolean expandStatusBar(Context context) {
        try {
            Object statusBarService = SystemServices.getSystemService(context, "statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method expand = null;
            if (Build.VERSION.SDK_INT >= 17) {
                expand = statusbarManager.getMethod("expandNotificationsPanel");
            } else {
                expand = statusbarManager.getMethod("expand");
            }

            expand.setAccessible(true);
            expand.invoke(statusBarService);
            return true;
        } catch (Exception exception) {
        }
        return false;
    }


}
