/*
 * Time checks for a campaign window, each comparing the current Unix time in seconds with stored
 * or given timestamps in seconds. The boolean checks decide whether something should show now.
 */
package app.launcher;

import android.content.Context;

public class ActivityTimes {

    /**
     * 剩余多少时间距离活动开始时间 单位是毫秒
     */
    public static long getRemainingMillis(Context context) {
        if (context == null) {
            return -1;
        }

        // Both values are in seconds and the difference is scaled to milliseconds. An open time 90
        // s ahead gives 90000, and a past open time gives a negative value.
        long currentTime = System.currentTimeMillis() / 1000;
        return 1000 * (ContentSettings.getSuspensionOpenTime(context) - currentTime);
    }

    /**
     * 当前时间是否在活动开始时间前30分钟
     *
     * @param startTime 活动开始时间 单位是秒
     */
    public static boolean isWithinHalfHour(Context context, int startTime) {
        if (context == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis() / 1000;
        long timeInterval = 1000 * (startTime - currentTime);
        // True only when the start lies strictly ahead and at most 1800 s away: start = now + 1800
        // passes, but start = now does not.
        if (0 < timeInterval && timeInterval <= 30 * 60 * 1000) {
            return true;
        }

        return false;
    }

    /**
     * 当前时间是否在活动开始时间前30分钟和活动结束时间之间
     *
     * @param startTime 活动开始时间 单位是秒
     * @param endTime   活动结束时间 单位是秒
     */
    public static boolean isInActivePeriod(Context context, int startTime, int endTime) {
        if (context == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis() / 1000;
        long timeInterval = 1000 * (startTime - currentTime);
        if (0 < timeInterval && timeInterval <= 30 * 60 * 1000) {
            return true;
        }

        // At the exact second when now equals startTime, neither test matches, so the result is
        // false.
        if (startTime < currentTime && currentTime <= endTime) {
            return true;
        }

        return false;
    }

    public static boolean isActive(int time) {
        long currentTime = System.currentTimeMillis() / 1000;
        if (time == 0) {
            return true;
        }

        return currentTime < time;
    }

    public static boolean isFuture(int time) {
        long currentTime = System.currentTimeMillis() / 1000;
        return currentTime < time;
    }

}
