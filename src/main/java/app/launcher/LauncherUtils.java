/*
 * Collects the packages that have a launcher entry, meaning an ACTION_MAIN activity in the
 * LAUNCHER category. getLauncherPackages queries the package manager directly and, if that throws,
 * hands over to queryLauncherActivities, which retries with short sleeps and finally queries each
 * installed package on its own. The resulting set skips either the caller's own package or, when
 * an ignore list is given, the listed packages instead.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class LauncherUtils {
    public static HashSet<String> getLauncherPackages(Context ctx) {
        return getLauncherPackages(ctx, null);
    }

    /**
     * With an ignoreList the caller's own package is kept unless the list contains it; without one
     * only the own package is dropped. Duplicates collapse in the set, so a package with several
     * launcher activities appears once.
     */
    public static HashSet<String> getLauncherPackages(Context ctx, WordSet ignoreList) {
        HashSet<String> pkgs = new HashSet<>(200);
        Intent intent = launcherIntent();
        String selfPkgnm = ctx.getPackageName();
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> resInfos;
        try {
            resInfos = pm.queryIntentActivities(intent, 0);
        } catch (Exception e1) {
            resInfos = queryLauncherActivities(ctx);
        }
        // A null result yields an empty set rather than null.
        if (resInfos == null) {
            return pkgs;
        }
        int size = resInfos.size();
        for (int i = 0; i < size; i++) {
            ResolveInfo ri = (ResolveInfo) resInfos.get(i);
            if (ri != null) {
                if (!(ri.activityInfo == null || ri.activityInfo.packageName == null)) {
                    if (ignoreList != null) {
                        if (!ignoreList.contains(ri.activityInfo.packageName)) {
                            pkgs.add(ri.activityInfo.packageName);
                        }
                    } else if (!selfPkgnm.equals(ri.activityInfo.packageName)) {
                        pkgs.add(ri.activityInfo.packageName);
                    }
                }
            }
        }
        return pkgs;
    }

    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    public static List<ResolveInfo> queryLauncherActivities(Context context) {
        Intent intent = launcherIntent();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfos;
        Exception failure;
        // Leaving this labelled block through break, or falling off its end after a caught
        // exception, skips the normal return and reaches the per-package fallback with failure
        // set.
        fallback:
        {
            try {
                resInfos = pm.queryIntentActivities(intent, 0);
            } catch (Exception e1) {
                try {
                    Log.e("LauncherOperator.LauncherModeUtils", "1st pm err", e1);
                    Thread.sleep(50);
                    // A null list counts as empty below, so the first loop pass queries again.
                    resInfos = null;
                } catch (Exception e2) {
                    failure = e2;
                    break fallback;
                }
            }
            // Allows at most two retries, each run only while the list is empty or has fewer than
            // 20 entries. The first retry catches and logs its own error and sleeps 50 ms; the
            // second lets an error reach the catch below and the per-package fallback. A list
            // still short after both retries is returned as it is.
            try {
                // retry while the result looks incomplete
                for (int reTry = 1; reTry < 3 && (CollectionUtils.isEmpty((Collection) resInfos) || resInfos.size() < 20); reTry++) {
                    if (reTry < 2) {
                        try {
                            resInfos = pm.queryIntentActivities(intent, 0);
                        } catch (Exception e22) {
                            Log.e("LauncherOperator.LauncherModeUtils", "retry err " + reTry, e22);
                            Thread.sleep(50);
                        }
                    } else {
                        resInfos = pm.queryIntentActivities(intent, 0);
                    }
                }
                return resInfos;
            } catch (Exception e) {
                failure = e;
            }
        }
        // query each installed application separately
        Log.w("LauncherOperator.LauncherModeUtils", "try installed", failure);
        PackageManager pm2 = context.getPackageManager();
        List<ApplicationInfo> installedApplications = InstalledAppCache.getInstalledApps(0);
        resInfos = new ArrayList<>(0);
        int size = installedApplications.size();
        // Sets the package on the shared intent on each pass, so every query covers one installed
        // package and the results are concatenated; an error here propagates to the caller.
        for (int i = 0; i < size; i++) {
            intent.setPackage(installedApplications.get(i).packageName);
            resInfos.addAll(pm2.queryIntentActivities(intent, 0));
        }
        return resInfos;
    }
}
