/*
 * Ranks apps by how much they were used over the last N days, using two sources: per-session
 * UsageEvents first, and aggregated UsageStats launch counts when the events give nothing.
 * collectRankedApps appends results to the caller's list, drops packages a PackageFilter excludes,
 * sorts by count, then total time, then longest session, trims to a limit and returns a status
 * code. AppFilter, the default filter, excludes blank names, names containing fixed keywords,
 * launcher, input-method and fixed system packages, and any package listed in AppWhitelist.
 */
package app.launcher;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UsageRanker {
    /**
     * Builds a new AppFilter on each call, which queries packages and reads the whitelist asset
     * each time.
     */
    public static int rankRecentApps(Context context, int days, int limit, List<AppUsageSummary> outputList) {
        PackageFilter filter = new UsageRanker.AppFilter(context);
        return collectRankedApps(context, filter, days, limit, outputList);
    }

    /**
     * Returns 0 on success, -1 below Lollipop, -2 without usage access or a UsageStatsManager, -3
     * when nothing was gathered and -4 when the filter removes everything. Entries already in
     * outputList are kept and ranked along with the new ones.
     */
    public static int collectRankedApps(Context context, PackageFilter filter, int days, int limit, List<AppUsageSummary> outputList) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return -1;
        }

        if (!isUsageStatsEnabled(context)) {
            return -2;
        }

        int sdk = Build.VERSION.SDK_INT;
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return -2;
        }

        Calendar calendar = Calendar.getInstance();
        long end = calendar.getTimeInMillis();
        // With days=7, begin is the same clock time seven days before end.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        long begin = calendar.getTimeInMillis();


        List<AppUsageSummary> summaryList = queryEventUsage(context, usageStatsManager, begin, end, days);
        if (summaryList != null) {
            outputList.addAll(summaryList);
        }

        // The stats query runs only when the event query returned null or an empty list, so
        // results from the two sources are never combined.
        if (summaryList == null || summaryList.isEmpty()) {
            summaryList = queryStatsUsage(context, usageStatsManager, begin, end, days);
            if (summaryList != null) {
                outputList.addAll(summaryList);
            }
        }

        if (outputList.isEmpty()) {
            return -3;
        }

        // Filtering into a copy and then refilling avoids removing from outputList while iterating
        // over it.
        List<AppUsageSummary> temp = new ArrayList<AppUsageSummary>(outputList.size());
        for (AppUsageSummary summary : outputList) {
            if (filter.isExcluded(summary.packageName)) {
                continue;
            }

            temp.add(summary);
        }

        outputList.clear();
        outputList.addAll(temp);

        if (outputList.size() == 0) {
            return -4;
        }

        // Descending order: a higher count comes first, ties go to the larger totalTime, then the
        // larger maxTime. Counts 5, 5 and 3, where the two 5s have totals 9000 and 4000, sort as
        // 5/9000, 5/4000, 3.
        Collections.sort(outputList, new Comparator<AppUsageSummary>() {
            @Override
            public int compare(AppUsageSummary appUsageSummary, AppUsageSummary t1) {
                return compareUsage(appUsageSummary, t1);
            }

            public int compareUsage(AppUsageSummary usageApp, AppUsageSummary usageApp2) {
                if (usageApp.count > usageApp2.count) {
                    return -1;
                }
                if (usageApp.count < usageApp2.count) {
                    return 1;
                }

                if (usageApp.totalTime > usageApp2.totalTime) {
                    return -1;
                }
                if (usageApp.totalTime < usageApp2.totalTime) {
                    return 1;
                }

                if (usageApp.maxTime > usageApp2.maxTime) {
                    return -1;
                }
                if (usageApp.maxTime < usageApp2.maxTime) {
                    return 1;
                }

                return 0;
            }
        });

        // Clearing the subList view trims outputList in place; with a limit of 10, a list of 14
        // loses its last 4 entries.
        if (outputList.size() > limit) {
            outputList.subList(limit, outputList.size()).clear();
        }

        return 0;
    }

    public static boolean isUsageStatsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }
            // The same app-op test as UsageAccessUtil.hasUsageAccess, plus a guard for a null
            // manager.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } else {
            return false;
        }
    }

    /**
     * Packages returned by PackageQueries.queryLauncherActivities plus five fixed system package
     * names; entries with a null activity or package name are skipped.
     */
    public static Set<String> getSystemPackages(Context context) {
        List<ResolveInfo> launches = PackageQueries.queryLauncherActivities(context);
        Set<String> systemApps = new HashSet<String>(4);
        if (launches != null) {
            Iterator<ResolveInfo> iter = launches.iterator();
            while (iter.hasNext()) {
                ResolveInfo ri = (ResolveInfo) iter.next();
                if (ri != null && ri.activityInfo != null && ri.activityInfo.packageName != null) {
                    systemApps.add(ri.activityInfo.packageName);
                }
            }
        }

        systemApps.add("com.android.systemui");
        systemApps.add("android");
        systemApps.add("com.miui.packageinstaller");
        systemApps.add("com.google.android.packageinstaller");
        systemApps.add("com.android.settings");
        return systemApps;
    }

    /**
     * Rebuilds foreground sessions from the event stream and sums them per package.
     */
    private static List<AppUsageSummary> queryEventUsage(Context context, UsageStatsManager usageStatsManager, long begin, long end, int days) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        UsageEvents events = null;
        try {
            events = usageStatsManager.queryEvents(begin, end);
        } catch (Exception ignore) {
        }
        if (events == null) {
            return null;
        }

        UsageEvents.Event event = new UsageEvents.Event();
        List<UsageRecord> records = new ArrayList<UsageRecord>(256);
        long maxStartTime = 0;
        long maxEndTime = 0;
        String lastPkg = null;
        while (events.getNextEvent(event)) {
            String pkg = event.getPackageName();
            int eventType = event.getEventType();
            // Only resume and pause events shape sessions; all other event types are skipped.
            if (UsageEvents.Event.ACTIVITY_RESUMED != eventType && UsageEvents.Event.ACTIVITY_PAUSED != eventType) {
                continue;
            }

            // A session runs from a package's first event to its last consecutive event and is
            // closed by the next event from another package. Example: A at 0 and 8000, then B at
            // 8100, gives an A session of 8000 ms.
            if (lastPkg == null) {
                maxEndTime = event.getTimeStamp();
                maxStartTime = maxEndTime;
                lastPkg = pkg;
                continue;
            }

            if (lastPkg.equals(pkg)) {
                maxEndTime = event.getTimeStamp();
                continue;
            }

            long diff = maxEndTime - maxStartTime;
            // Closed sessions of 5000 ms or less are dropped, so the 8000 ms example is kept and a
            // 3000 ms session is not; the final open session is added below with no length check.
            if (diff > 5000L) {
                records.add(new UsageRecord(lastPkg, maxStartTime, maxEndTime));
            }

            maxEndTime = event.getTimeStamp();
            maxStartTime = maxEndTime;
            lastPkg = pkg;
        }

        if (!TextUtils.isEmpty(lastPkg)) {
            records.add(new UsageRecord(lastPkg, maxStartTime, maxEndTime));
        }

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        // With no sessions, or when both the first and last session start after the cutoff, null
        // is returned and the caller falls back to aggregated stats.
        if (records.size() == 0 || (records.get(0).startTime > calendar.getTimeInMillis()) && (records.get(records.size() - 1).startTime > calendar.getTimeInMillis())) {
            return null;
        }

        Map<String, List<UsageRecord>> groups = new HashMap<String, List<UsageRecord>>();
        for (UsageRecord record : records) {
            List<UsageRecord> list = groups.get(record.packageName);
            if (list == null) {
                list = new ArrayList<UsageRecord>();
                groups.put(record.packageName, list);
            }

            list.add(record);
        }

        List<AppUsageSummary> list = new ArrayList<AppUsageSummary>();
        Set<Map.Entry<String, List<UsageRecord>>> entries = groups.entrySet();
        // For each package: the number of sessions, their summed length and the longest one.
        // Sessions of 8000 and 20000 ms give count 2, totalTime 28000 and maxTime 20000.
        for (Map.Entry<String, List<UsageRecord>> entry : entries) {
            String pkg = entry.getKey();
            int count = 0;
            long totalTime = 0;
            long maxtime = 0;
            List<UsageRecord> value = entry.getValue();
            for (UsageRecord r : value) {
                count++;
                long diff = r.endTime - r.startTime;
                if (diff > maxtime) {
                    maxtime = diff;
                }
                totalTime += diff;
            }
            AppUsageSummary app = new AppUsageSummary(pkg, count, totalTime, maxtime);
            list.add(app);
        }

        return list;
    }

    /**
     * Aggregates launch counts from UsageStats buckets, read through a reflected field.
     */
    private static List<AppUsageSummary> queryStatsUsage(Context context, UsageStatsManager usageStatsManager, long begin, long end, int days) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        List<UsageStats> list = null;
        try {
            list = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
        } catch (Exception ignore) {
        }
        if (list == null) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);

        Field launchFI = null;
        boolean found = false;
        boolean checked = false;
        Map<String, AppUsageSummary> groups = new HashMap<String, AppUsageSummary>();
        for (UsageStats stats : list) {
            String packageName = stats.getPackageName();
            // found becomes true once any bucket starts before the cutoff; if none does, an empty
            // list is returned instead of the counts.
            if (!found) {
                if (stats.getFirstTimeStamp() < calendar.getTimeInMillis()) {
                    found = true;
                }
            }

            // The field is looked up once, on the first bucket; if that lookup fails, launchCount
            // stays -100 for every bucket and all of them are skipped.
            if (launchFI == null && !checked) {
                checked = true;
                try {
                    Class<?> clazz = stats.getClass();
                    launchFI = clazz.getDeclaredField("mLaunchCount");
                    launchFI.setAccessible(true);
                } catch (Exception ignore) {
                }
            }

            int launchCount = -100;
            if (launchFI != null) {
                try {
                    launchCount = launchFI.getInt(stats);
                } catch (Exception e) {
                    launchCount = -100;
                }
            }

            // Buckets without a positive launch count are skipped, including the -100 used when
            // reading fails.
            if (launchCount <= 0) {
                continue;
            }

            // A package seen in several buckets has its counts summed, so counts of 3 and 4 give
            // 7.
            AppUsageSummary summary = groups.get(packageName);
            if (summary != null) {
                summary.count += launchCount;
                continue;
            }

            // The time fields are 0 here, so on this path ranking depends on count alone.
            groups.put(packageName, new AppUsageSummary(packageName, launchCount, 0, 0));
        }

        if (!found) {
            return new ArrayList<>();
        }

        List<AppUsageSummary> summaryList = new ArrayList<AppUsageSummary>();
        summaryList.addAll(groups.values());
        // Sorted by count only; collectRankedApps sorts again with its full comparator.
        Collections.sort(summaryList, new Comparator<AppUsageSummary>() {
            @Override
            public int compare(AppUsageSummary appUsageSummary, AppUsageSummary t1) {
                return compareUsage(appUsageSummary, t1);
            }

            public int compareUsage(AppUsageSummary usageApp, AppUsageSummary usageApp2) {
                if (usageApp.count > usageApp2.count) {
                    return -1;
                }
                if (usageApp.count < usageApp2.count) {
                    return 1;
                }

                return 0;
            }
        });

        return summaryList;
    }

    public interface PackageFilter {
        public boolean isExcluded(String packageName);
    }

    public static class AppFilter implements PackageFilter {
        /**
         * Case-sensitive substrings; a package name containing any of them, such as one ending in
         * ".keyboard", is excluded.
         */
        private Set<String> keywords = null;
        private Set<String> systemPackages = null;
        private AppWhitelist whitelist = null;

        public AppFilter(Context context) {
            // Merges launcher and input-method packages with getSystemPackages, which queries
            // launcher activities again and adds the fixed names.
            systemPackages = collectLauncherPackages(context);
            systemPackages.addAll(getSystemPackages(context));
            whitelist = new AppWhitelist(context);
            keywords = new HashSet<>();
            keywords.add("applock");
            keywords.add("lockscreen");
            keywords.add("keyboard");
            keywords.add("callblock");
            keywords.add("clock");
            keywords.add("theme");
            keywords.add("locker");
        }

        @Override
        public boolean isExcluded(String packageName) {
            // Null or empty names count as excluded before any other test runs.
            if (TextUtils.isEmpty(packageName)) {
                return true;
            }

            if (containsKeyword(packageName)) {
                return true;
            }

            if (systemPackages.contains(packageName)) {
                return true;
            }

            if (whitelist.isListed(packageName)) {
                return true;
            }
            return false;
        }

        private boolean containsKeyword(String packageName) {
            for (String keyword : keywords) {
                if (packageName.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }

        private Set<String> collectLauncherPackages(final Context context) {
            Set<String> launcherPackages = new HashSet<String>(4);
            List<ResolveInfo> launches = PackageQueries.queryLauncherActivities(context);
            if (launches != null) {
                Iterator<ResolveInfo> iter = launches.iterator();
                while (iter.hasNext()) {
                    ResolveInfo ri = (ResolveInfo) iter.next();
                    if (ri != null && ri.activityInfo != null && ri.activityInfo.packageName != null) {
                        launcherPackages.add(ri.activityInfo.packageName);
                    }
                }
            }

            // The package of each input method is added as well.
            List<InputMethodInfo> inputs = PackageQueries.queryInputMethods(context);
            if (inputs != null) {
                for (InputMethodInfo info : inputs) {
                    launcherPackages.add(info.getPackageName());
                }
            }
            return launcherPackages;
        }
    }
}
