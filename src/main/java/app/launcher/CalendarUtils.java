package app.launcher;

import android.app.ActivityOptions;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.view.View;

/**
 * Calendar helpers of the schedule card: device checks for the query timing, display texts of an
 * event, and the calendar app's screens (opened from the tapped view).
 */
public class CalendarUtils {

    public static boolean isSamsungG9250() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("SM-G9250");
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Sets the start and end texts: the time of day in the user's 12/24-hour format, or the
     * all-day label with no end.
     */
    public static void updateCalendarCard(Context context, CalendarEvent event) {
        if (event.isAllDay()) {
            event.setStartText(context.getString(R.string.calendar_card_all_day));
            event.setEndText(null);
            return;
        }
        java.text.DateFormat format = DateFormat.getTimeFormat(context);
        event.setStartText(format.format(event.getStartTime()));
        event.setEndText(event.getEndTime() > 0 ? format.format(event.getEndTime()) : null);
    }

    public static void viewCalendar(Context context, View from) {
        Uri uri = CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
                .appendPath(String.valueOf(System.currentTimeMillis())).build();
        start(context, new Intent(Intent.ACTION_VIEW, uri), from);
    }

    public static void addCalendarEvent(Context context, View from) {
        start(context, new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI), from);
    }

    public static void viewCalendarEvent(Context context, CalendarEvent event, View from) {
        if (event == null) {
            viewCalendar(context, from);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.getId()));
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartTime());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndTime());
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.isAllDay());
        start(context, intent, from);
    }

    /** A missing calendar app is ignored. */
    private static void start(Context context, Intent intent, View from) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (from != null) {
                context.startActivity(intent, ActivityOptions.makeScaleUpAnimation(from, 0, 0,
                        from.getWidth(), from.getHeight()).toBundle());
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // no calendar app
        }
    }
}
