/*
 * Asks the package manager for activities matching an intent. Here it is used to collect
 * home-screen packages so they can be left out of the app list.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LauncherAppQuery {

    public static List<ResolveInfo> queryActivities(Context context, Intent intent) {

        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> activities = null;
        try {
            activities = pm.queryIntentActivities(intent, 0);
            // query again while the result looks incomplete
            for (int i = 1, count = 3; i < count; i++) {
                if (isEmpty(activities) || activities.size() < 20) {
                    activities = pm.queryIntentActivities(intent, 0);
                }
            }
        } catch (Exception t) {
            // Fallback: queries each installed application on its own by setting the package on
            // the intent, which leaves the caller's intent bound to the last package.
            pm = context.getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            activities = new ArrayList<ResolveInfo>(0);

            for (int i = 0, size = apps.size(); i < size; i++) {
                ApplicationInfo applicationInfo = apps.get(i);
                String packageName = applicationInfo.packageName;
                intent.setPackage(packageName);
                List<ResolveInfo> query = pm.queryIntentActivities(intent, 0);
                activities.addAll(query);
            }
        }
        return activities;
    }

    private static boolean isEmpty(Collection cl) {
        return cl == null || cl.size() < 1;
    }

    public static List<ResolveInfo> queryHomeActivities(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return queryActivities(context, intent);
    }

    /**
     * Adds one entry per resolved home activity, so a package with several home activities appears
     * more than once.
     */
    public static List<String> getHomePackages(Context context) {
        List<ResolveInfo> querys = queryHomeActivities(context);
        List<String> result = new ArrayList<String>();
        for (ResolveInfo resolveInfo : querys) {

            result.add(resolveInfo.activityInfo.packageName);
        }
        return result;
    }

}
