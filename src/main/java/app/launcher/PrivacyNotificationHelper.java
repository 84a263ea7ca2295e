/*
 * Builds one notification that welcomes new users or announces an update to existing ones, and
 * posts it under id 7832747. isOldUser chooses the text, getHost is filled into the format
 * strings, and the text is written into a collapsed and an expanded RemoteViews before any builder
 * runs. A chain of branches on SDK level and on whether Build.MANUFACTURER is "Xiaomi" then
 * decides how the Notification is built. The small icon comes from ActionInfo.kind, and a tap
 * target is attached only when getClientId is non-empty. Some branches return without posting
 * anything.
 */
package app.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

public  class PrivacyNotificationHelper {

    /**
     * Used when creating the channel; the final notify goes through the manager fetched at the top
     * of showUpdateNotification.
     */
    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void showUpdateNotification(Context context) {
        // A null context ends the call before any resource is touched.
        if (context == null ) {
            return ;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        // Every branch that reaches notify below replaces this empty Notification.
        Notification notification = new Notification();
        // Ticker text shared by every branch.
        String notification_title = context.getString(PrivacyResourceIds.StringRes.update_notification_title);

        FantasyCore.ActionInfo actionInfo = FantasyCore.getInstance().getActionInfo();
        // -1 marks a missing icon. The O and N branches return on it before building; the lower
        // branches pass it to setSmallIcon unchanged.
        int localSmallIcon = -1;

        if (actionInfo != null) {
            // kind is used as a drawable resource id for the small icon.
            localSmallIcon = actionInfo.kind;
        }

        // The big layout becomes the expanded view and the normal layout the collapsed one; on O
        // and above the normal layout is also the heads-up view.
        RemoteViews remoteViews_big = new RemoteViews(context.getPackageName(), PrivacyResourceIds.LayoutRes.layout_privacy_big);
        RemoteViews remoteViews_normal = new RemoteViews(context.getPackageName(), PrivacyResourceIds.LayoutRes.layout_privacy);

        // The two layouts name their icon views differently, img_icon and img_icon_hide; both show
        // the app's launcher icon from ApplicationInfo.
        remoteViews_big.setImageViewResource(PrivacyResourceIds.IdRes.img_icon, context.getApplicationInfo().icon);
        remoteViews_normal.setImageViewResource(PrivacyResourceIds.IdRes.img_icon_hide, context.getApplicationInfo().icon);

        // New users see the host name in title and body; custom_content_big takes two format
        // arguments, so getHost is passed twice.
        if (!FantasyCore.getInstance().isOldUser()) {
            remoteViews_normal.setTextViewText(PrivacyResourceIds.IdRes.tv_title_normal, context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()));
            remoteViews_big.setTextViewText(PrivacyResourceIds.IdRes.tv_title, context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()));
            remoteViews_normal.setTextViewText(PrivacyResourceIds.IdRes.tv_content_normal, context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()));
            remoteViews_big.setTextViewText(PrivacyResourceIds.IdRes.tv_content, context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()));
        } else {
            remoteViews_normal.setTextViewText(PrivacyResourceIds.IdRes.tv_title_normal, context.getResources().getString(PrivacyResourceIds.StringRes.update_tips));
            remoteViews_big.setTextViewText(PrivacyResourceIds.IdRes.tv_title, context.getResources().getString(PrivacyResourceIds.StringRes.update_tips));

            // Old users get a different body per layout: the normal-update string when collapsed
            // and the big-update string when expanded.
            remoteViews_normal.setTextViewText(PrivacyResourceIds.IdRes.tv_content_normal, context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_normal_update));
            remoteViews_big.setTextViewText(PrivacyResourceIds.IdRes.tv_content, context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big_update));
        }

        // Only the expanded layout has a settings label.
        remoteViews_big.setTextViewText(PrivacyResourceIds.IdRes.tv_settings, context.getResources().getString(PrivacyResourceIds.StringRes.settings_button));

        // The branches are tested in order, so each later one sees only what earlier ones
        // rejected: non-Xiaomi 26+ here, non-Xiaomi 24–25 next, then non-Xiaomi 16–23, then Xiaomi
        // from 16 up, and anything below 16 last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !"Xiaomi".equals(android.os.Build.MANUFACTURER)) { // Android版本>=8
            // Returns before any channel is created or any notification posted.
            if (localSmallIcon == -1) {
                return;
            }

            // 对于 channel, 需要指定名字和初始重要性来创建
            final String channelTitle = context.getString(PrivacyResourceIds.StringRes.notification_channel_title);
            // A channel with an existing id is reused rather than duplicated; IMPORTANCE_HIGH is
            // what lets the heads-up view set below appear.
            NotificationChannel channel = new NotificationChannel("com.zalrelin.guide.notification.ChannelId", channelTitle, NotificationManager.IMPORTANCE_HIGH);
            getNotificationManager(context).createNotificationChannel(channel);
            if (!TextUtils.isEmpty(FantasyCore.getInstance().getClientId())) {
                // The client id is used as an activity class name inside this app's own package.
                intent = intent.setClassName(context, FantasyCore.getInstance().getClientId());
                // An activity launched through PendingIntent.getActivity starts outside any
                // existing task, which requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request code equals the notification id; FLAG_CANCEL_CURRENT cancels any
                // earlier PendingIntent with the same code and intent, so each call gets a newly
                // created one.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 7832747, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                Notification.Builder builder = new Notification.Builder(context, "com.zalrelin.guide.notification.ChannelId");
                // The title and text repeat the isOldUser choice made for the layouts, so the
                // standard rendering matches the custom views.
                notification = builder
                        .setSmallIcon(localSmallIcon)
                        .setContentTitle(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.update_tips) : String.format(context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product), FantasyCore.getInstance().getHost()))
                        .setContentText(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_normal_update) : context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()))
                        .setAutoCancel(true)
                        .setTicker(notification_title)
                        .setCustomHeadsUpContentView(remoteViews_normal)
                        .setContentIntent(pendingIntent)
                        .setCustomContentView(remoteViews_normal)
                        .setCustomBigContentView(remoteViews_big)
                        .setOngoing(false)
                        .build();
            } else {
                // Without a client id no content intent is set, so tapping the notification opens
                // nothing.
                Notification.Builder builder = new Notification.Builder(context, "com.zalrelin.guide.notification.ChannelId");
                notification = builder
                        .setSmallIcon(localSmallIcon)
                        .setAutoCancel(true)
                        .setTicker(notification_title)
                        .setContentTitle(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.update_tips) : context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()))
                        .setContentText(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_normal_update) : context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()))
                        .setCustomContentView(remoteViews_normal)
                        .setCustomHeadsUpContentView(remoteViews_normal)
                        .setCustomBigContentView(remoteViews_big)
                        .setOngoing(false)
                        .build();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !"Xiaomi".equals(android.os.Build.MANUFACTURER)) {
            // Bit 0 of the stored cloud flag stops the notification on this path: 3 & 1 = 1
            // returns, 2 & 1 = 0 goes on, and an absent key reads as 0.
            int param = Prefs.getInt(context, "p_k_cloud_flag", 0);
            boolean oldUserFlag = ((param & 1) != 0);

            if (oldUserFlag) {
                return;
            }

            // -1 would not name a drawable, so it is checked before getDrawable.
            if (localSmallIcon == -1) {
                return;
            }
            // The icon resource is loaded and wrapped as a bitmap Icon for setSmallIcon(Icon);
            // anything that is not a BitmapDrawable, such as a vector, ends the method with
            // nothing posted.
            Drawable drawable = context.getDrawable(localSmallIcon);

            if (drawable == null) {
                return;
            }

            if (!(drawable instanceof BitmapDrawable)) {
                return;
            }

            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

            Icon icon = Icon.createWithBitmap(bitmapDrawable.getBitmap());

            if (!TextUtils.isEmpty(FantasyCore.getInstance().getClientId())) {
                intent = intent.setClassName(context, FantasyCore.getInstance().getClientId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 7832747, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // This path uses the Builder constructor without a channel id and sets no heads-up
                // view.
                Notification.Builder builder = new Notification.Builder(context);
                // getNotification is the older name for build and returns the same Notification.
                notification = builder
                        .setSmallIcon(icon)
                        .setTicker(notification_title)
                        .setContentTitle(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.update_tips) : context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()))
                        .setContentText(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_normal_update) : context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()))
                        .setAutoCancel(true)
                        .setCustomBigContentView(remoteViews_big)
                        .setCustomContentView(remoteViews_normal)
                        .setOngoing(false)
                        .setContentIntent(pendingIntent)
                        .getNotification();
            } else {
                // Same as above, minus the content intent.
                Notification.Builder builder = new Notification.Builder(context);
                notification = builder
                        .setSmallIcon(icon)
                        .setTicker(notification_title)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setContentTitle(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.update_tips) : context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()))
                        .setContentText(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_normal_update) : context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()))
                        .setCustomContentView(remoteViews_normal)
                        .setCustomBigContentView(remoteViews_big)
                        .getNotification();
            }
        } else if (Build.VERSION.SDK_INT >= 16 && !"Xiaomi".equals(android.os.Build.MANUFACTURER)) { //Android版本>=4.1
            // From here on the small icon is the raw resource id, and the custom layouts are set
            // by writing the public Notification fields after building rather than through builder
            // setters.
            if (!TextUtils.isEmpty(FantasyCore.getInstance().getClientId())) {
                intent = intent.setClassName(context, FantasyCore.getInstance().getClientId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 7832747, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                Notification.Builder builder = new Notification.Builder(context);
                builder.setSmallIcon(localSmallIcon)
                        .setTicker(notification_title)
                        .setAutoCancel(true)
                        .setContentTitle(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.update_tips) : context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()))
                        .setContentText(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_normal_update) : context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()))
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                        .setContentIntent(pendingIntent);
                notification = builder.getNotification();
                // bigContentView is assigned only on paths gated at SDK 16, the level where the
                // field appears; the below-16 path sets contentView alone.
                notification.bigContentView = remoteViews_big;
                notification.contentView = remoteViews_normal;
            } else if (TextUtils.isEmpty(FantasyCore.getInstance().getClientId())) {
                Notification.Builder builder = new Notification.Builder(context);
                builder.setSmallIcon(localSmallIcon)
                        .setTicker(notification_title)
                        .setContentTitle(context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()))
                        .setContentText(context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()))
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                        .setAutoCancel(true);
                notification = builder.getNotification();
                notification.bigContentView = remoteViews_big;
                notification.contentView = remoteViews_normal;
            }
        } else if (Build.VERSION.SDK_INT >= 16 && "Xiaomi".equals(android.os.Build.MANUFACTURER)) { //Android版本>=4.1
            // The Xiaomi path mirrors the 16–23 path above but is taken on every level from 16 up,
            // so no channel is created for it on 26 and above.
            if (!TextUtils.isEmpty(FantasyCore.getInstance().getClientId())) {
                intent = intent.setClassName(context, FantasyCore.getInstance().getClientId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 7832747, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                Notification.Builder builder = new Notification.Builder(context);
                builder.setSmallIcon(localSmallIcon)
                        .setTicker(notification_title)
                        .setAutoCancel(true)
                        .setContentTitle(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.update_tips) : context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()))
                        .setContentText(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_normal_update) : context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()))
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                        .setContentIntent(pendingIntent);
                notification = builder.getNotification();
                notification.bigContentView = remoteViews_big;
                notification.contentView = remoteViews_normal;
            } else if (TextUtils.isEmpty(FantasyCore.getInstance().getClientId())) {
                // As in the non-Xiaomi path, no client id means welcome text and no tap target.
                Notification.Builder builder = new Notification.Builder(context);
                builder.setSmallIcon(localSmallIcon)
                        .setTicker(notification_title)
                        .setContentTitle(context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()))
                        .setContentText(context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()))
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                        .setAutoCancel(true);
                notification = builder.getNotification();
                notification.bigContentView = remoteViews_big;
                notification.contentView = remoteViews_normal;
            }
        } else {
            // Below SDK 16 only the collapsed layout is attached and no large icon is set.
            if (!TextUtils.isEmpty(FantasyCore.getInstance().getClientId())) {
                intent = intent.setClassName(context, FantasyCore.getInstance().getClientId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 7832747, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                Notification.Builder builder = new Notification.Builder(context);
                // As in the branches above, the raw resource id goes to setSmallIcon without the
                // -1 check.
                builder.setSmallIcon(localSmallIcon).setTicker(notification_title)
                        .setAutoCancel(true)
                        .setContentTitle(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.update_tips) : context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()))
                        .setContentText(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_normal_update) : context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()))
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent);
                notification = builder.getNotification();
                notification.contentView = remoteViews_normal;
            } else if (TextUtils.isEmpty(FantasyCore.getInstance().getClientId())) {
                Notification.Builder builder = new Notification.Builder(context);
                builder.setSmallIcon(localSmallIcon)
                        .setTicker(notification_title)
                        .setContentTitle(context.getResources().getString(PrivacyResourceIds.StringRes.welcome_to_product, FantasyCore.getInstance().getHost()))
                        .setContentText(FantasyCore.getInstance().isOldUser() ? context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_normal_update) : context.getResources().getString(PrivacyResourceIds.StringRes.custom_content_big, FantasyCore.getInstance().getHost(), FantasyCore.getInstance().getHost()))
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true);
                notification = builder.getNotification();
                notification.contentView = remoteViews_normal;
            }
        }


        // A fixed id means a later call replaces the earlier notification instead of adding a
        // second one.
        notificationManager.notify(7832747, notification);
    }
}
