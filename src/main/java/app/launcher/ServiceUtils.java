/*
 * Reports whether a service whose fully qualified class name equals className appears in the
 * activity manager's list of running services; a null context or a missing manager gives false.
 */
package app.launcher;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether one of the app's services runs now.
 */
public class ServiceUtils {

    public static boolean isServiceRunning(Context context, String className) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the cap on how many entries come back, so the search covers
        // every service the platform reports.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (className.equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
