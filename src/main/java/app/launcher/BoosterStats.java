/*
 * Static helpers for the booster: a fixed list of drawable ids, a picker of distinct random
 * integers, and a daily count of booster opens kept in shared preferences.
 */
package app.launcher;

import androidx.appcompat.R;

import android.app.Application;

public class BoosterStats {
    public static final int[] styleIds = new int[] {R.drawable.ic_app_browser,
            R.drawable.ic_app_calculator,
            R.drawable.ic_app_gallery,
            R.drawable.ic_wallpaper,
            R.drawable.ic_newspage,
            0};
    private static int openCountToday = 0;
    private static boolean reachedLimit = false;

    /**
     * Uses rejection sampling: a draw that repeats an earlier pick is retried by stepping i back.
     * Returns null when n exceeds the count of values in [min, max] or when max < min. For
     * example, min 1, max 3, n 3 yields a shuffled 1, 2, 3.
     */
    public static int[] pickDistinctRandom(int min, int max, int n) {
        int diff = max - min;
        if (n > diff + 1 || max < min)
            return null;
        int[] result = new int[n];

        for (int i = 0; i < n; ++i)
            result[i] = -1;

        for (int i = 0; i < n; ++i) {
            // 在[min, max]之间取值
            int randInt = (int) (Math.random() * (diff + 1)) + min;
            boolean flag = true;
            for (int j = 0; j < i; ++j)
                if (randInt == result[j]) {
                    flag = false;
                    break;
                }
            if (flag)
                result[i] = randInt;
            else
                --i;
        }
        return result;
    }

    public static void updateOpenCount() {
        Application context = LauncherApp.getApplication();
        int time = PreferenceUtils.getInt(context, "performance_shared_prefs",
                "sp_key_booster_open_time_in_one_day", 0);
        long timeMillis = PreferenceUtils.getLong(context, "performance_shared_prefs",
                "sp_key_booster_first_open_every_day", 0L);
        // A missing start time, or one over 86,400,000 ms old, gives a count of 0 and writes
        // nothing.
        long timeDiff = System.currentTimeMillis() - timeMillis;
        // 超过一天则重新计数
        if (timeMillis <= 0 || timeDiff > 86400000L)
            time = 0;
        else {
            // The stored count goes up, but openCountToday keeps the value read. For example,
            // stored 2 becomes 3 while openCountToday is 2.
            PreferenceUtils.putInt(context, "performance_shared_prefs",
                    "sp_key_booster_open_time_in_one_day", time + 1);
        }
        openCountToday = time;
    }

    public static void setReachedLimit(boolean _reached) {
        reachedLimit = _reached;
    }
}
