/*
 * Gates a launch share for an entry id, and only when this app is not the default. Each id maps to
 * a two-row table of key names. The first row names the remote policy values for the hours window,
 * the minutes window and the count limit; the second row names the stored values they are checked
 * against. Once the hours window has passed, the stored values are reset and the result is true;
 * otherwise it is true only below the count limit and after the minutes window.
 */
package app.launcher;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;

public class LaunchShareGate {
    
    /**
     * Filled once in the static block. Unknown ids return null from getConfig and false from
     * shouldShowLaunchShare.
     */
    private static final SparseArray<String[][]> configsById = new SparseArray<>(4);
    
    private static final String[][] config1001 = {
            { "a4ZrFk", "JsZZ1d", "rPnnAee" },
            { "a4ZrFk", "JsZZ1d", "rPnnAee" },
    };
    
    public static final String[][] config1006 = {
            { "cPRO25L", "4M5q5P", "kfe9bN" },
            { "cPRO25L", "4M5q5P", "kfe9bN" },
    };
    
    public static final String[][] config1002 = {
            { "8GTtDm0", "XGKMwC2", "xaHx6nA" },
            { "eHMLLm2", "WayFv3J", "vFp3IT" },
    };
    
    public static final String[][] config1004 = {
            { "faxuZbA", "THuLikD", "FGCpj4k" },
            { "YPyfpwA", "Ppu89Z", "oHZ4rDM" }
    };
    
    public static final String[][] config2147482643 = {
            { "6aJlxFI", "H2wUYs", "AHI8mzl" },
            { "6aJlxFI", "H2wUYs", "AHI8mzl" }
    };

    static {
        configsById.put(1001, config1001);
        configsById.put(1006, config1006);
        configsById.put(1002, config1002);
        configsById.put(1004, config1004);
        configsById.put(2147482643, config2147482643);
    }
    
    public static String[][] getConfig(int scenario) {
        return configsById.get(scenario);
    }

    public static boolean shouldShowLaunchShare(Context context, int entryId) {
        if (DefaultPackageHelper.isSelfDefault(context)) {
            return false;
        }
        String[][] config = configsById.get(entryId);
        if (config == null) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        // Defaults apply when the policy has no value: 24 hours, 60 minutes and a limit of 3.
        long maxHiddenHours = Policy.getInt(config[0][0], 24);
        long hiddenMinutes = Policy.getInt(config[0][1], 60);
        int configHiddenLimit = Policy.getInt(config[0][2], 3);

        // Missing stored values read as 0. For example, 2 hours after boot the hours window has
        // not passed, but 7,200,000 ms exceeds 3,600,000 and a count of 0 is below 3, so the
        // result is true.
        long lastHiddenTime = PrefsHelper.getLong("default_launch_share_pre", context, config[1][0], 0L);
        long lastHiddenMinutes = PrefsHelper.getLong("default_launch_share_pre", context, config[1][1], 0L);
        int hiddenCountWithinPeriod = PrefsHelper.getInt("default_launch_share_pre", context, config[1][2], 0);

        boolean hiddenLimitReached = hiddenCountWithinPeriod >= configHiddenLimit;
        // The factors are long, so no int overflow occurs. 24 hours gives 86,400,000 ms and 60
        // minutes gives 3,600,000 ms.
        // A stored time later than now was recorded before a reboot, so its window counts as passed.
        boolean minutesPassed = now < lastHiddenMinutes || now - lastHiddenMinutes > hiddenMinutes * 1000 * 60;
        boolean hiddenTimePassed = now < lastHiddenTime || now - lastHiddenTime > maxHiddenHours * 1000 * 60 * 60;
        
        if (hiddenTimePassed) {
            PrefsHelper.putLong("default_launch_share_pre", context, config[1][0], 0L);
            PrefsHelper.putLong("default_launch_share_pre", context, config[1][1], 0L);
            PrefsHelper.putInt("default_launch_share_pre", context, config[1][2], 0);
            return true;
        }
        return !hiddenLimitReached && minutesPassed;
    }
}
