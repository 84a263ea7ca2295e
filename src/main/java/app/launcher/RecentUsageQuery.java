/*
 * Turns the last two hours of UsageStats into UsageRecord objects that hold each package and its
 * last-used time. queryUsageStatsList checks usage access first and returns null without it or on
 * any error. getRecentUsageRecords also maps an empty result to null, so any list it returns is
 * non-empty.
 */
package app.launcher;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RecentUsageQuery {

    public static List<UsageRecord> getRecentUsageRecords(Context context) {
        try {
            List<UsageStats> usageStatses = queryUsageStatsList(context);
            if (usageStatses == null || usageStatses.isEmpty()) {
                return null;
            }

            List<UsageRecord> records = new ArrayList<UsageRecord>();
            for (UsageStats stats : usageStatses) {
                UsageRecord record = new UsageRecord(stats.getPackageName());
                record.startTime = stats.getLastTimeUsed();
                records.add(record);
            }
            return records;
        } catch (Exception ignore) {
            return null;
        }
    }

    public static List<UsageStats> queryUsageStatsList(Context context) {
        if (!UsageAccessUtil.hasUsageAccessLegacy(context)) {
            return null;
        }

        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        try {
            // The end is set 3000 ms past now and the start 7,200,000 ms (two hours) before that
            // end.
            long currentTimeMillis = System.currentTimeMillis() + 3000;
            return usage.queryUsageStats(UsageStatsManager.INTERVAL_BEST, currentTimeMillis - 7200000, currentTimeMillis);
        } catch (Exception ignore) {
            return null;
        }
    }
}
