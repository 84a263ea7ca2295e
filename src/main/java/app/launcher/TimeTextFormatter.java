package app.launcher;

import android.content.Context;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Battery times as text: a number of hours as "2 h 15 min", and the time to a full charge.
 */
public final class TimeTextFormatter {
    /** Minutes a full charge takes on a charger, and on USB or wireless. */
    private static final int AC_FULL_MINUTES = 120;
    private static final int USB_FULL_MINUTES = 240;

    private TimeTextFormatter() {
    }

    public static String remainText(Context context, float hours) {
        return getTimeString(context, hours);
    }

    public static String getTimeString(Context context, float hours) {
        int minutes = Math.max(0, Math.round(hours * 60));
        if (minutes < 60) {
            return String.format(Locale.US, "%d min", minutes);
        }
        return String.format(Locale.US, "%d h %d min", minutes / 60, minutes % 60);
    }

    /** Time left until the battery (at level, 0 to 1) is full; the hint shows while charging. */
    public static String formatChargeText(Context context, float level, int plugType, TextView hint) {
        int full = plugType == BatteryManager.BATTERY_PLUGGED_AC ? AC_FULL_MINUTES : USB_FULL_MINUTES;
        float left = Math.max(0f, 1f - level) * full;
        if (hint != null) {
            hint.setVisibility(left > 0 ? View.VISIBLE : View.GONE);
        }
        return getTimeString(context, left / 60f);
    }
}
