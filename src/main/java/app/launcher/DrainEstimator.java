/*
 * Computes an integer estimate with integer arithmetic. It starts from a lookup table interpolated
 * by an integer input, subtracts weighted costs for boolean features from a TorchController, then
 * scales the result by a score built from system settings and controller checks. estimateSaving is
 * the public entry and returns -1 when no controller is available.
 */
package app.launcher;

import android.content.Context;
import android.provider.Settings;

public class DrainEstimator {
    private static final long NO_COST = 0;

    private static final long drainTable[] = {0, 11, 22, 34, 45, 57, 68, 80, 91, 103, 117, 289, 468, 675, 820, 1055, 1216, 1405, 1606, 1833};

    private static int scaleFactor = 1488;

    /**
     * 1 to 9 index the table directly, 10 to 99 interpolate between neighbouring entries from
     * index 10 on, and 100 or more use the last entry. For example, 25 gives 289 + 179 * 5 / 10 =
     * 378. scaleFactor / 1488 leaves the value unchanged while scaleFactor is 1488.
     */
    private static long lookupDrain(int load) {
        if (load <= 0)
            return 0;
        long value = 0;
        if (load < 10)
            value = drainTable[load];
        else if (load < 100)
            value = drainTable[9 + load / 10] + (drainTable[10 + load / 10] - drainTable[9 + load / 10]) * (load % 10) / 10;
        else
            value = drainTable[19];
        return value * scaleFactor / 1488;
    }

    private static long estimateDrain(int flag,
                                      boolean brightFlash,
                                      boolean strobeFlash,
                                      boolean continuous,
                                      boolean screenLocked,
                                      boolean isSoftFlash,
                                      int batteryLevel,
                                      boolean torchOn,
                                      boolean vibrate) {
        long base = lookupDrain(flag);
        long drainRate = 0;
        drainRate += (brightFlash ? 1 : 0) * 152;
        drainRate += (strobeFlash ? 1 : 0) * 163;
        drainRate += (continuous ? 1 : 0) * 137;
        drainRate += (screenLocked ? 1 : 0) * 134;
        drainRate += (isSoftFlash ? 1 : 0) * 152;
        drainRate += loadCost(batteryLevel);
        drainRate += (vibrate ? 1 : 0) * NO_COST;
        drainRate -= (torchOn ? 1 : 0) * 313;
        // For example, with flag 50, only brightFlash set and batteryLevel 30: base 820, drainRate
        // 152 + 189 = 341, result 820 - 341 * 50 / 100 = 650. A set torchOn lowers drainRate and
        // so raises the result.
        return base - drainRate * flag * scaleFactor / 1488 / 100;
    }

    public static long estimateSaving(Context context, int duration) {
        long estimate = -1;
        TorchController controller = TorchControllerProvider.getController(context);
        if (controller == null)
            return estimate;
        boolean active = controller.isEnabledByUser(context);
        boolean fpr = false;
        int factor = 0;
        int level = controller.getLevel(context) * 100 / controller.getMode();
        fpr = active || level > 15;
        float efficiency = fpr ? 2.0f : 0;
        int timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
        // A missing timeout reads as -1, and -1 / 1000 is 0, so it counts as not above 15.
        fpr = timeout / 1000 > 15;
        efficiency += fpr ? 0.2f : 0;
        fpr = controller.isActive(context);
        efficiency += fpr ? 0.3f : 0;
        boolean locked = fpr = controller.isLocked(context);
        efficiency += fpr ? 2.0f : 0;
        // Without the haptic setting, the exception is swallowed and factor stays 0, which counts
        // as off.
        try {
            factor = Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
        } catch (Exception e) {
        }
        boolean haptic = fpr = factor == 1;
        efficiency += fpr ? 0.1f : 0;
        efficiency += controller.hasFlash(context) ? 6.0f : 0;
        boolean toggle = fpr = controller.canToggle(context);
        efficiency += fpr ? 5.0f : 0;
        boolean strobe = fpr = controller.isStrobeSupported(context);
        efficiency += fpr ? 8.0f : 0;
        boolean held = fpr = controller.isHeld(context);
        efficiency += fpr ? 5.0f : 0;
        fpr = controller.isWarning(context);
        efficiency += fpr ? 0.2f : 0;
        // Arguments are positional: toggle fills brightFlash, strobe fills strobeFlash, held fills
        // continuous, and isSupported fills torchOn.
        long saving = estimateDrain(duration, toggle, strobe, held,
                locked, false, level, controller.isSupported(context), haptic);
        // Keeps 67% plus (33 minus truncated efficiency)%. Efficiency tops out at 28.8, so the
        // kept share runs from 72% to 100%. For example, 650 at full efficiency gives 435 + 32 =
        // 467.
        estimate = saving * 67 / 100 +
                saving * (33 - (int) efficiency) / 100;
        return estimate;
    }

    private static long loadCost(int value) {
        long ret = 0;
        // Negative values cost 71, while 0 to 25 cost nothing.
        if (value > 75)
            ret = 308;
        else if (value > 50)
            ret = 252;
        else if (value > 25)
            ret = 189;
        else if (value >= 0)
            ret = NO_COST;
        else
            ret = 71;
        return ret;
    }
}
