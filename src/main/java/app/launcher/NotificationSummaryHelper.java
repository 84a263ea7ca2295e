/*
 * Helps the notification cleaner. It pulls text out of a notification's RemoteViews by parsing its
 * actions, decides whether a notification should be flagged for cleaning from the module setting
 * and the ignore lists, and builds or cancels a summary notification that shows the count and up
 * to four app icons. The summary opens NotificationCleanActivity when tapped.
 */
package app.launcher;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lib.notification.nc.NotificationCleanActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationSummaryHelper {

    /**
     * Keeps, in parse order, the non-empty values of ReflectionAction elements whose value is a
     * character sequence; other action types and other values are skipped.
     */
    public static ArrayList<String> extractTexts(Context context, RemoteViews remoteViews) {
        List<RemoteViewAction> actions = RemoteViewsParser.parse(context, remoteViews).getElements();
        ArrayList<String> list = new ArrayList<>();
        for (RemoteViewAction action : actions) {
            if (action instanceof ReflectionAction) {
                ReflectionAction ra = (ReflectionAction) action;
                Object obj = ra.getValue();
                if (obj instanceof String || obj instanceof CharSequence || obj instanceof SpannableString) {
                    String value = obj.toString();
                    if (!TextUtils.isEmpty(value)) {
                        list.add(value);
                    }
                }
            }
        }

        return list;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void cleanIfEligible(Context context, StatusBarNotification sbn, NotificationInfo info) {
        if (!CleanSettings.isEnabled(context)) {
            return;
        }

        if (!sbn.isClearable()) {
            return;
        }

        switch (IgnoreAppsPrefs.getIgnoredByUser(context, info.packageName)) {
            case 0:
                return;
            case -1:
                if (IgnoreAppsStore.isIgnored(context, info.packageName)) {
                    return;
                }
                break;
            default:
                break;
        }
        info.addFlags(1);
    }

    /**
     * A count of zero or less cancels the summary instead of building one.
     */
    public static void showSummary(Context context, List<NotificationInfo> list, int cleanableCount) {
        boolean isCancel = cleanableCount <= 0;
        if (isCancel) {
            cancelSummary(context);
            return;
        }

        final RemoteViews views = buildSummaryViews(context, list, cleanableCount);
        Intent intent = new Intent(context, NotificationCleanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call and
        // updates it, and CLEAR_TOP reuses an existing activity instance.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationDisplay.getInstance().show(context, views, AppResources.drawable.ic_launcher, pendingIntent);
    }

    public static void cancelSummary(Context context) {

        NotificationDisplay.getInstance().cancel(context);
    }

    private static Method reflectedMethod;

    /**
     * Example: cleanableCount 150 shows "99+", and 7 shows "7". The number is wrapped in a colored
     * font tag and rendered with Html.fromHtml; Locale.US keeps the formatting independent of the
     * device locale.
     */
    private static RemoteViews buildSummaryViews(Context context, List<NotificationInfo> list, int cleanableCount) {
        RemoteViews views = new RemoteViews(context.getPackageName(), AppResources.layout.nm_layout_notification_clean);
        String count = cleanableCount > 99?"99+":String.valueOf(cleanableCount);
        String text = String.format(Locale.US, context.getString(AppResources.string.notification_manager_string_intercepted_notice), "<font color='#FC4366'>" + count + "</font>");
        views.setTextViewText(AppResources.id.nc_content, Html.fromHtml(text));
        // The number of icon slots is the smaller of cleanableCount and 4. With cleanableCount 3
        // and two items in the list, slots 0 and 1 show icons, slot 2 is hidden, and slot 3 is not
        // touched.
        for (int index = 0; index < cleanableCount && index < 4; ++index) {
            int iconResId = 0;
            NotificationInfo notification = null;
            if (index < list.size()) {
                notification = list.get(index);
            }
            switch (index) {
                case 0:
                    iconResId = AppResources.id.iv_app_icon_one;
                    break;
                case 1:
                    iconResId = AppResources.id.iv_app_icon_two;
                    break;
                case 2:
                    iconResId = AppResources.id.iv_app_icon_three;
                    break;
                case 3:
                    iconResId = AppResources.id.iv_app_icon_four;
                    break;
                default:
                    break;
            }

            if (notification != null) {
                views.setViewVisibility(iconResId, View.VISIBLE);
                // A null or recycled cached bitmap falls back to the app's icon, looked up by
                // package name and converted to a bitmap.
                if (notification.iconBitmap != null && !notification.iconBitmap.isRecycled()) {
                    views.setImageViewBitmap(iconResId, notification.iconBitmap);
                } else {
                    views.setImageViewBitmap(iconResId, BitmapUtils.drawableToBitmap(NotificationDisplay.getInstance().getAppIcon(context, notification.packageName)));
                }
            } else {
                views.setViewVisibility(iconResId, View.INVISIBLE);
            }
        }
        // The "more" indicator depends on the list size, not on cleanableCount.
        if(list.size() > 4){
            views.setViewVisibility(AppResources.id.tv_app_icon_more, View.VISIBLE);
        }else {
            views.setViewVisibility(AppResources.id.tv_app_icon_more, View.INVISIBLE);
        }
        return views;
    }
}
