/*
 * Static cache around DrainEstimator.estimateSaving that takes a random 2 to 3 percent off new
 * estimates. It also holds flags that other classes set to shape the next percent reading or
 * estimate.
 */
package app.launcher;

import android.content.Context;

import java.util.Random;

public class PowerEstimateCache {
    private static long cachedEstimate = 0;
    private static long lastCheckTime = 0;
    private static long lastEstimate = 0;
    private static boolean active = false;
    private static boolean enabledFlag = false;
    private static boolean pendingDrop = false;
    private static boolean skipNext = false;
    public static long randomReduction = 0;
    private static int lastPercent = 0;
    private static Random random = new Random();

    public static int currentPercent() {
        int percent = (int) (BoosterManager.getInstance().getCachedRatio() * 100);
        // With pendingDrop set, a rise is held back once. For example, last 62 and now 70 returns
        // 62 and clears the flag.
        if (pendingDrop && lastPercent < percent) {
            pendingDrop = false;
            percent = lastPercent;
        }
        lastPercent = percent;
        return percent;
    }

    public static long computeEstimate(Context context) {
        int level = BatteryMonitor.getInstance().getLevel();
        // The battery level is passed as estimateSaving's duration argument.
        long estimate = DrainEstimator.estimateSaving(context, level);
        if (isEstimateStale(estimate)) {
            if (!skipNext) {
                // For example, estimate 500 with nextFloat 0.5 gives a reduction of 12 and a
                // cached value of 488. BoostAdvisor also reads randomReduction.
                randomReduction = (long) (estimate * (2 + random.nextFloat()) / 100);
                cachedEstimate = estimate - randomReduction;
                lastCheckTime = System.currentTimeMillis();
            } else {
                // This path leaves lastCheckTime unchanged, so once the minute has passed the next
                // call recomputes with a reduction.
                skipNext = false;
                randomReduction = 0;
                cachedEstimate = estimate;
            }
            lastEstimate = estimate;
        }
        return cachedEstimate;
    }

    private static boolean isEstimateStale(long estimate) {
        return isCheckDue() || skipNext || estimate != lastEstimate;
    }

    public static boolean isCheckDue() {
        long now = System.currentTimeMillis();
        // Due from the start because lastCheckTime is 0. A backward clock also counts as due.
        return now - lastCheckTime > 1 * 60 * 1000 || lastCheckTime > now;
    }

    public static void setPendingDrop(boolean drop) {
        pendingDrop = drop;
    }

    public static void setSkipNext(boolean skip) {
        skipNext = skip;
    }

    public static boolean isPendingDrop() {
        return pendingDrop;
    }

    public static boolean isSkipNext() {
        return skipNext;
    }

    public static void setActive(boolean on) {
        active = on;
    }

    public static boolean isActive() {
        return active;
    }
}
