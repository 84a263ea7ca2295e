/*
 * Keeps a single countdown in LockPrefs as the text "savedAt,duration" in milliseconds.
 * getRemainingTime and isUnlockValid parse it back to find how much of the duration is left.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

public class UnlockTimeRecord {
    private final static String KEY_TIME = "key_time";

    public static void saveUnlockTime(Context context, long time) {
        // Stores the moment of saving along with the given duration; for example, time 60000 saved
        // at T is stored as T,60000.
        LockPrefs.getInstance().putString(KEY_TIME, System.currentTimeMillis() + "," + time);
    }

    public static long getRemainingTime(Context context) {
        String stored = LockPrefs.getInstance().getString(KEY_TIME, null);
        long remaining = 0;
        if (!TextUtils.isEmpty(stored)) {
            String[] split = stored.split(",");
            String onTime = split[0];
            String dif = split[1];
            long now = System.currentTimeMillis();
            long elapsed = now - Long.parseLong(onTime);
            // remaining = duration - elapsed: 60000 saved 20000 ms ago gives 40000. The value goes
            // negative once the duration has passed, and is 0 when nothing is stored.
            remaining = Long.parseLong(dif) - elapsed;
        }
        return remaining;
    }

    /**
     * 检查解锁时间
     */
    public static boolean isUnlockValid(Context context) {
        String stored = LockPrefs.getInstance().getString(KEY_TIME, null);
        if (TextUtils.isEmpty(stored)) {
            return false;
        }
        if (!TextUtils.isEmpty(stored)) {
            String[] split = stored.split(",");
            String onTime = split[0];
            String dif = split[1];
            long now = System.currentTimeMillis();
            long elapsed = now - Long.parseLong(onTime);
            long remain = Long.parseLong(dif) - elapsed;
            // True only when 2000 <= remain <= 15000 ms: 10000 passes, while 1000, 20000 and any
            // negative value fail.
            if (Math.abs(remain) <= 15 * 1000) {
                if (remain >= 2 * 1000) return true;
            }
        }
        return false;
    }

    /**
     * 清除解锁时间
     */
    public static void clearUnlockTime(Context context) {
        LockPrefs.getInstance().remove(KEY_TIME);
    }
}
