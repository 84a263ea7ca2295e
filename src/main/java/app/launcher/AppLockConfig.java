/*
 * Reads the guide and lock-prompt limits from the app_lock.prop source through getInt inherited
 * from MainThreadTask. Several getters raise low values to a fixed floor. One shared instance is
 * built lazily with double-checked locking on the volatile field.
 */
package app.launcher;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class AppLockConfig extends MainThreadTask {

    private static volatile AppLockConfig instance;

    public static AppLockConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLockConfig.class) {
                if (instance == null) {
                    // The instance is built from the application context, so the cached singleton
                    // does not keep the caller's Activity alive.
                    instance = new AppLockConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public AppLockConfig(Context context) {
        super(context, "app_lock.prop");
    }

    public int getEveryDayMaxTimes() {
        // The default is 0, so with nothing configured the daily check in
        // LeaveGuideHelper.canShowGuide already counts as reached.
        return getInt("guide_open_app_leave_every_day_max", 0);
    }

    public int getAllMaxTimes() {
        // The default is 0, so with nothing configured canShowGuide rejects every request.
        return getInt("guide_open_app_leave_all_max", 0);
    }

    /**
     * 获取两次引导页面的最小间隔时间。最小为 2小时
     */
    public long getMinIntervalMillis() {
        int defaultInterval = getInt("guide_open_app_leave_min_interval", 4);
        // Values under 2 are raised to 2. A configured 1 gives 2 hours (7,200,000 ms), and the
        // default 4 gives 14,400,000 ms.
        if (defaultInterval < 2) {
            defaultInterval = 2;
        }
        return TimeUnit.HOURS.toMillis(defaultInterval);
    }


    public int getShowInterval() {
        int booster_guide_app_lock_show_interval = getInt("booster_guide_app_lock_show_interval", 4);
        // Floor of 4, matching the default, so a configured 2 returns 4.
        if (booster_guide_app_lock_show_interval < 4) {
            booster_guide_app_lock_show_interval = 4;
        }
        return booster_guide_app_lock_show_interval;
    }


    public int getMaxTimes() {
        int booster_guide_app_lock_max_times = getInt("booster_guide_app_lock_max_times", 3);
        // Floor of 3, which is also the default, so this never returns less than 3.
        if (booster_guide_app_lock_max_times < 3) {
            booster_guide_app_lock_max_times = 3;
        }
        return booster_guide_app_lock_max_times;
    }

}
