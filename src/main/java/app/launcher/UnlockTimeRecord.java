package app.launcher;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stored as "savedAtMillis,durationMillis". Remaining time = duration − (now − savedAt).
 */
public class UnlockTimeRecord {
    private final static String KEY_TIME = "key_time";

    public static void saveUnlockTime(Context context, long time) {
        LockPrefs.getInstance().putString(KEY_TIME, System.currentTimeMillis() + "," + time);
    }

    /**
     * Returns 0 when nothing is stored, and a negative value once the duration has passed.
     * Example: saved at T with 30000 and read at T+10000 gives 20000. A stored value without a
     * comma throws at split[1].
     */
    public static long getRemainingTime(Context context) {
        String s = LockPrefs.getInstance().getString(KEY_TIME, null);
        long l = 0;
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split(",");
            String onTime = split[0];
            String dif = split[1];
            long now = System.currentTimeMillis();
            long dValue = now - Long.parseLong(onTime);
            l = Long.parseLong(dif) - dValue;
        }
        return l;
    }

    /**
     * 检查解锁时间
     */
    public static boolean isUnlockValid(Context context) {
        String s = LockPrefs.getInstance().getString(KEY_TIME, null);
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split(",");
            String onTime = split[0];
            String dif = split[1];
            long now = System.currentTimeMillis();
            long dValue = now - Long.parseLong(onTime);
            long remain = Long.parseLong(dif) - dValue;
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
