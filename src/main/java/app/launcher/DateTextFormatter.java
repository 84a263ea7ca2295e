package app.launcher;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Times shown on the smart screen's cards, in the device's locale and clock format.
 */
public class DateTextFormatter {

    /** Date and time of the note's last change; the year only when it is not this year's. */
    public static String formatNoteTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /** The time of day, to the minute. */
    public static String formatHourTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
    }
}
