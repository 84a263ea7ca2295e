package app.launcher;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalrolin.project_xal.launcher.core.LauncherApplication;

public class NotificationHelper {
    /**
     * Used whenever the caller's small icon id is zero or negative.
     */
    private static int defaultIconRes = R.drawable.status_icon;

    /**
     * Shorthand: no resource icon or delete intent, not grouped, importance -1, not
     * auto-cancelled, posted on APUS_NOTIFICATION.
     */
    public static void showNotification(int notificationID, int smallIconRes, String from,
                                        String title, String titleSub, String description, Bitmap icon, PendingIntent tag, boolean showTime) {
        showNotificationFull(notificationID, smallIconRes, from, title, titleSub, description,
                icon, -1, tag, null, false, null, -1, showTime, false);

    }

    public static void showNotificationFull(int notificationID, int smallIconRes, String from,
                                            String title, String titleSub, String description, Bitmap icon, int resIcon,
                                            PendingIntent tag, PendingIntent clearIntent,
                                            boolean groupable, String group, int importance, boolean showTime, boolean autoCancel) {
        showNotificationWithIcon(notificationID, smallIconRes, from, title, titleSub, description,
                icon, resIcon, tag, clearIntent, groupable, group, importance, showTime, autoCancel,
                APUS_NOTIFICATION);

    }

    /**
     * Fills the mini layout only with the non-empty texts, so empty ones keep the layout's own
     * text. Returns silently if there is no notification service.
     */
    public static void showNotificationWithIcon(int notificationID, int smallIconRes, CharSequence from,
                                                CharSequence title, CharSequence titleSub, CharSequence description, Bitmap icon, int resIcon,
                                                PendingIntent tag, PendingIntent clearIntent,
                                                boolean group, String groupKey, int importance, boolean showTime, boolean autoCancel, String channel) {
        Context context = LauncherApp.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification_mini);
        if (!TextUtils.isEmpty(from)) {
            remoteViews.setTextViewText(R.id.notify_dt_app_name, from);
        }

        if (!TextUtils.isEmpty(title)) {
            remoteViews.setTextViewText(R.id.notify_dt_title, title);
        }
        if (!TextUtils.isEmpty(titleSub)) {
            remoteViews.setTextViewText(R.id.notify_dt_titlesub, titleSub);
        }

        // A bitmap wins over a resource id. With neither a bitmap nor a positive id, the layout's
        // own icon stays.
        if (icon != null) {
            remoteViews.setImageViewBitmap(R.id.notify_dt_icon, icon);
        } else if (resIcon > 0) {
            remoteViews.setImageViewResource(R.id.notify_dt_icon, resIcon);
        }

        // A null or empty channel falls back to APUS_NOTIFICATION. Any channel id used must match
        // one created in NotificationChannels.
        if (TextUtils.isEmpty(channel)) {
            channel = APUS_NOTIFICATION;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
        if (!TextUtils.isEmpty(description)) {
            builder.setTicker(description);
        }
        if (tag != null) {
            builder.setContentIntent(tag);
        }
        if (clearIntent != null) {
            builder.setDeleteIntent(clearIntent);
        }
        // Grouping is applied only on Android N and later, and only when group is true. Otherwise
        // groupKey is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && group) {
            builder.setGroup(groupKey);
        }
        // importance goes to the builder as its priority, and every caller here passes -1.
        builder.setSmallIcon(smallIconRes <= 0 ? defaultIconRes : smallIconRes)
                .setContent(remoteViews)
                .setShowWhen(showTime)
                .setAutoCancel(autoCancel)
                .setPriority(importance);
        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        notificationManager.notify(notificationID, builder.build());
    }


    @SuppressLint("ResourceType")
    private static void showProgressNotification(int notificationID, int smallIconRes,
                                                 String from, String title, String titleSub, String description, int resIcon,
                                                 String progressDes, PendingIntent tag, double percent, double maxPercent, boolean showTime, int cleanCenterIconType,
                                                 boolean groupable, String group, String channel) {
        Context context = LauncherApplication.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews remoteViews;
        // Android N and later get their own layout. getIconRes likewise picks different drawables
        // by version.
        if (isNougatOrLater()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_clean_n);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_clean);
        }

        if (resIcon > 0) {
            remoteViews.setImageViewResource(R.id.notification_scan_icon, resIcon);
        }

        if (!TextUtils.isEmpty(from)) {
            remoteViews.setTextViewText(R.id.clean_title, from);
        }

        // An empty title hides that line entirely, unlike the other texts, which keep the layout
        // default.
        if (!TextUtils.isEmpty(title)) {
            remoteViews.setTextViewText(R.id.text_des, title);
        } else {
            remoteViews.setViewVisibility(R.id.text_des, View.GONE);
        }

        if (!TextUtils.isEmpty(titleSub)) {
            remoteViews.setTextViewText(R.id.text_status, titleSub);
        }

        if (maxPercent >= 0 && percent >= maxPercent) {
            remoteViews.setProgressBar(R.id.progressBar, (int) percent, (int) maxPercent, false);
        } else {
            remoteViews.setViewVisibility(R.id.progressBar, View.GONE);
        }

        // The center icon is set only together with a progress description.
        if (!TextUtils.isEmpty(progressDes)) {
            remoteViews.setTextViewText(R.id.progress_notification_text, progressDes);
            remoteViews.setImageViewResource(R.id.progress_notification_icon, getIconRes(cleanCenterIconType));
        }

        if (TextUtils.isEmpty(channel)) {
            channel = APUS_NOTIFICATION;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
        if (!TextUtils.isEmpty(description)) {
            builder.setTicker(description);
        }
        if (tag != null) {
            builder.setContentIntent(tag);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && groupable) {
            builder.setGroup(group);
        }
        // Unlike showNotificationWithIcon, this sets no auto-cancel or priority.
        builder.setSmallIcon(smallIconRes <= 0 ? defaultIconRes : smallIconRes)
                .setContent(remoteViews)
                .setShowWhen(showTime);
        notificationManager.notify(notificationID, builder.build());
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Types 1 to 4 pick a drawable for N and later or a pre-N one. Any other value, including 0
     * and negatives, gets notification_type_0 on every version.
     */
    public static int getIconRes(int type) {
        int iconRes;
        switch (type) {
            case 1:
                iconRes = isNougatOrLater() ? R.drawable.notification_type_1 : R.drawable.notification_type_1_default;
                break;
            case 2:
                iconRes = isNougatOrLater() ? R.drawable.notification_type_2 : R.drawable.notification_type_2_default;
                break;
            case 3:
                iconRes = isNougatOrLater() ? R.drawable.notification_type_3 : R.drawable.notification_type_3_default;
                break;
            case 4:
                iconRes = isNougatOrLater() ? R.drawable.notification_type_4 : R.drawable.notification_type_4_default;
                break;
            default:
                iconRes = R.drawable.notification_type_0;
                break;
        }

        return iconRes;
    }

    /**
     * These ids must match the channels created in NotificationChannels.createChannels.
     */
    private static final String APUS_NOTIFICATION = "apus_notification";
    private static final String CLEANER_WITH_MUTE_NOTIFICATION = "cleaner_with_mute_notification";

    /**
     * Arguments shift slots: contentTitle becomes the app-name text, contentText the title,
     * alertMsg the subtitle, and smallText the ticker. Always grouped under "clean_scene" on the
     * muted channel, with no time shown.
     */
    public static void showCleanNotification(int notificationId, int smallIcon, CharSequence contentTitle,
                                             CharSequence contentText, String alertMsg, String smallText, int iconRes,
                                             PendingIntent intent, boolean shouldBeep, int alertType) {
        NotificationHelper.showNotificationWithIcon(notificationId, smallIcon,
                contentTitle, contentText, alertMsg, smallText, null, iconRes, intent,
                null, true, "clean_scene", -1,
                false, false, CLEANER_WITH_MUTE_NOTIFICATION);
    }

    /**
     * contentTitle fills the app-name text, text the title and alertMsg the status line. There is
     * no ticker, time is shown, and it is grouped under "clean_scene" on the muted channel.
     */
    public static void showProgressCleanNotification(int notificationId, int smallIcon,
                                                     String contentTitle, String text, String alertMsg, int iconRes,
                                                     String centerDes, PendingIntent intent, double currentProgress,
                                                     double totalProgress, int cleanCenterIconType) {
        NotificationHelper.showProgressNotification(notificationId, smallIcon,
                contentTitle, text, alertMsg, null, iconRes, centerDes, intent,
                currentProgress, totalProgress, true, cleanCenterIconType, true, "clean_scene", CLEANER_WITH_MUTE_NOTIFICATION);
    }
}
