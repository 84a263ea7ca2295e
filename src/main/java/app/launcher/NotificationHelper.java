/*
 * Posts the launcher's custom-layout notifications through static entry points. Plain and cleaner
 * notifications go through showNotificationWithIcon, and progress notifications through
 * showProgressNotification. Promo notifications pick a theme or wallpaper target and hand off to
 * the rich, text or colored builders. Every path gets its Context from an application singleton,
 * builds RemoteViews, wraps them with NotificationCompat.Builder and posts them by id, so a later
 * call with the same id replaces the earlier notification. Channel ids used here must match those
 * registered by NotificationChannels, since on Android O and later a post to an unregistered
 * channel is not shown.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalrolin.project_xal.launcher.core.LauncherApplication;
import com.dalrolin.project_xal.launcher.service.LauncherService;
import com.elbelix.customize.activity.ThemeMainActivity;

import java.util.ArrayList;
import java.util.Random;

public class NotificationHelper {
    /**
     * Fallback small icon, used whenever a caller passes a small icon of zero or less, as the
     * cleaner guide does with -1.
     */
    private static int defaultIconRes = R.drawable.status_icon;

    /**
     * Shortcut for a single ungrouped notification on the default channel. It passes no resource
     * icon, no delete intent, priority -1 (which setPriority reads as PRIORITY_LOW) and no
     * auto-cancel.
     */
    public static void showNotification(int notificationID, int smallIconRes, String from,
                                        String title, String titleSub, String description, Bitmap icon, PendingIntent tag, boolean showTime) {
        showNotificationFull(notificationID, smallIconRes, from, title, titleSub, description,
                icon, -1, tag, null, false, null, -1, showTime, false);

    }

    /**
     * Same as showNotificationWithIcon with the channel fixed to the default id. importance is
     * handed on as a NotificationCompat priority, not as a channel importance.
     */
    public static void showNotificationFull(int notificationID, int smallIconRes, String from,
                                            String title, String titleSub, String description, Bitmap icon, int resIcon,
                                            PendingIntent tag, PendingIntent clearIntent,
                                            boolean groupable, String group, int importance, boolean showTime, boolean autoCancel) {
        showNotificationWithIcon(notificationID, smallIconRes, from, title, titleSub, description,
                icon, resIcon, tag, clearIntent, groupable, group, importance, showTime, autoCancel,
                APUS_NOTIFICATION);

    }

    public static void showNotificationWithIcon(int notificationID, int smallIconRes, CharSequence from,
                                                CharSequence title, CharSequence titleSub, CharSequence description, Bitmap icon, int resIcon,
                                                PendingIntent tag, PendingIntent clearIntent,
                                                boolean group, String groupKey, int importance, boolean showTime, boolean autoCancel, String channel) {
        Context context = LauncherApp.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing can be posted, so the call quietly does nothing.
        if (notificationManager == null) {
            return;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification_mini);
        // Views whose text is empty are left as the layout defines them rather than cleared, so an
        // empty from, title or titleSub keeps the layout's own text.
        if (!TextUtils.isEmpty(from)) {
            remoteViews.setTextViewText(R.id.notify_dt_app_name, from);
        }

        if (!TextUtils.isEmpty(title)) {
            remoteViews.setTextViewText(R.id.notify_dt_title, title);
        }
        if (!TextUtils.isEmpty(titleSub)) {
            remoteViews.setTextViewText(R.id.notify_dt_titlesub, titleSub);
        }

        // A bitmap icon wins over resIcon. A resIcon of zero or less, such as the -1 the shortcuts
        // pass, leaves the layout's icon untouched.
        if (icon != null) {
            remoteViews.setImageViewBitmap(R.id.notify_dt_icon, icon);
        } else if (resIcon > 0) {
            remoteViews.setImageViewResource(R.id.notify_dt_icon, resIcon);
        }

        // A null or empty channel falls back to the default channel id, so the builder never
        // receives an empty id.
        if (TextUtils.isEmpty(channel)) {
            channel = APUS_NOTIFICATION;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
        // description is used only as the ticker text and never reaches the custom view.
        if (!TextUtils.isEmpty(description)) {
            builder.setTicker(description);
        }
        if (tag != null) {
            builder.setContentIntent(tag);
        }
        if (clearIntent != null) {
            builder.setDeleteIntent(clearIntent);
        }
        // Grouping needs both the flag and API 24 or later; below that, groupKey is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && group) {
            builder.setGroup(groupKey);
        }
        // setContent replaces the standard notification layout with remoteViews, and a positive
        // smallIconRes is used as is.
        builder.setSmallIcon(smallIconRes <= 0 ? defaultIconRes : smallIconRes)
                .setContent(remoteViews)
                .setShowWhen(showTime)
                .setAutoCancel(autoCancel)
                .setPriority(importance);
        notificationManager.notify(notificationID, builder.build());
    }


    /**
     * Progress variant of showNotificationWithIcon, with its own layout, a progress bar and an
     * optional center label. Being private, it is reached only through
     * showProgressCleanNotification.
     */
    @SuppressLint("ResourceType")
    private static void showProgressNotification(int notificationID, int smallIconRes,
                                                 String from, String title, String titleSub, String description, int resIcon,
                                                 String progressDes, PendingIntent tag, double percent, double maxPercent, boolean showTime, int cleanCenterIconType,
                                                 boolean groupable, String group, String channel) {
        Context context = LauncherApplication.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews remoteViews;
        // Nougat and later get their own layout file; both layouts must contain the view ids set
        // below.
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

        // Unlike the plain path, an empty title hides its view instead of leaving the layout's
        // text.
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

        // The center label and its icon are set together. The icon comes from getIconRes, so an
        // unknown cleanCenterIconType shows the type 0 icon.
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
        builder.setSmallIcon(smallIconRes <= 0 ? defaultIconRes : smallIconRes)
                .setContent(remoteViews)
                .setShowWhen(showTime);
        notificationManager.notify(notificationID, builder.build());
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Maps a small type code to an icon. Codes 1 to 4 choose between a Nougat and a pre-Nougat
     * drawable; any other code gets the single type 0 drawable on every version. Example: type 3
     * gives notification_type_3_default on API 23 and notification_type_3 on API 26.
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
     * Channel ids registered by NotificationChannels; changing one here without the other posts to
     * a channel that does not exist.
     */
    private static final String APUS_NOTIFICATION = "apus_notification";
    private static final String CLEANER_WITH_MUTE_NOTIFICATION = "cleaner_with_mute_notification";

    /**
     * Arguments shift by one slot: contentTitle fills the app-name view, contentText the title,
     * alertMsg the subtitle, and smallText only the ticker. The notification is grouped under the
     * clean_scene key, uses priority -1, hides the time, is not auto-cancelled and goes to the
     * cleaner channel.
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
     * Uses the same slot shift as showCleanNotification, but with no ticker and with the time
     * shown. It keeps the clean_scene group and cleaner channel; the progress pair and center
     * label go on to showProgressNotification.
     */
    public static void showProgressCleanNotification(int notificationId, int smallIcon,
                                                     String contentTitle, String text, String alertMsg, int iconRes,
                                                     String centerDes, PendingIntent intent, double currentProgress,
                                                     double totalProgress, int cleanCenterIconType) {
        NotificationHelper.showProgressNotification(notificationId, smallIcon,
                contentTitle, text, alertMsg, null, iconRes, centerDes, intent,
                currentProgress, totalProgress, true, cleanCenterIconType, true, "clean_scene", CLEANER_WITH_MUTE_NOTIFICATION);
    }

    /**
     * Builds a promo notification from a target URI. UriClassifier picks the kind, and only the
     * theme kinds (20, 6) and wallpaper kinds (21, 8) produce an intent.
     */
    public static void showPromoNotification(String title, String summary, String iconImgPath, String targetAction, String backgroundImgPath, String color) {
        int smallIconResId = 0;
        int largeIconResId = 0;
        int id = 0;
        PendingIntent pi = null;
        Intent intent = null;
        // Default button text; each handled case below sets it again.
        String button = LauncherApplication.getContext().getResources().getString(2131756093);
        Uri targetActionUri = Uri.parse(targetAction);
        int type = UriClassifier.classify(targetActionUri);
        switch (type) {
        // Theme targets
        case 20: 
        case 6: 
            smallIconResId = 2131231808;
            largeIconResId = 2131231807;
            // Fixed id, so a newer theme promo replaces the one already showing.
            id = 364;
            intent = new Intent(LauncherApplication.getContext(), ThemeMainActivity.class);
            LaunchIntentHelper.applyLaunchFlags(LauncherApplication.getContext(), intent);
            button = LauncherApplication.getContext().getResources().getString(2131756093);
            String tabPos = null;
            // Kind 20 carries a numeric target_id that becomes the tab position; a non-numeric
            // value makes Integer.parseInt throw out of this method before anything is posted.
            // Kind 6 only records its source code.
            if (type == 20) {
                intent.putExtra("extra_from", 208);
                tabPos = targetActionUri.getQueryParameter("target_id");
                if (!TextUtils.isEmpty(tabPos)) {
                    intent.putExtra("extra_position", Integer.parseInt(tabPos));
                }
            } else {
                intent.putExtra("extra_from", 207);
            }
            NotificationStats.logNotificationEvent("notification_show", "theme_notification", "new_white_button_style");
            PromoTracker.trackNotification("notification_theme", null, tabPos);
            break;

        // Wallpaper targets
        case 21: 
        case 8: 
            smallIconResId = 2131231948;
            largeIconResId = 2131231298;
            // Its id differs from the theme promo's, so one promo of each kind can show at the
            // same time.
            id = 363;
            intent = new Intent(LauncherApplication.getContext(), ThemeMainActivity.class);
            LaunchIntentHelper.applyLaunchFlags(LauncherApplication.getContext(), intent);
            button = LauncherApplication.getContext().getResources().getString(2131756095);
            String wallTabPos = null;
            // Kind 21 passes target_id as an int extra_id. The final branch, taken by kind 8,
            // passes it as a String extra_id and adds to=1, the same extra Page.THEME_WALLPAPER
            // uses.
            if (type == 21) {
                intent.putExtra("extra_from", 127);
                wallTabPos = targetActionUri.getQueryParameter("target_id");
                if (!TextUtils.isEmpty(wallTabPos)) {
                    intent.putExtra("extra_id", Integer.parseInt(wallTabPos));
                }
            } else if (type == 44) {
                intent.putExtra("extra_from", 133);
                wallTabPos = targetActionUri.getQueryParameter("target_id");
            }
            else
            {
                wallTabPos = targetActionUri.getQueryParameter("target_id");
                intent.putExtra("extra_from", 126);
                intent.putExtra("extra_id", wallTabPos);
                intent.putExtra("to", "1");
            }
            NotificationStats.logNotificationEvent("notification_show", "wallpaper_notification", "new_white_button_style");
            PromoTracker.trackNotification("notification_wallpaper", null, wallTabPos);
            break;
        }

        // Kinds the switch does not handle leave intent null and end here, with nothing shown or
        // logged.
        if (intent == null) return;
        // API 19 gets FLAG_CANCEL_CURRENT, so the old PendingIntent is dropped; elsewhere
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
        int flag = Build.VERSION.SDK_INT == 19 ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        Random rand = new Random();
        // The request code is random in 0 to 99, so two promos can share a code. Since both kinds
        // target ThemeMainActivity, FLAG_UPDATE_CURRENT then makes the later extras replace the
        // earlier ones in that shared PendingIntent.
        pi = PendingIntent.getActivity(LauncherApplication.getContext(), rand.nextInt(100), intent, flag);
        // Below API 16 only the simple collapsed form is used. Otherwise an empty iconImgPath
        // selects the text layout, and a present one the colored layout with decoded bitmaps. In
        // every path title serves as both ticker and heading, and the notification is ongoing and
        // grouped.
        if (Build.VERSION.SDK_INT < 16) {
            showSimpleNotification(id, smallIconResId, largeIconResId, title, null, title, summary, true, pi, null, button, 5);
        } else if (TextUtils.isEmpty(iconImgPath)) {
            showTextNotification(id, title, summary, smallIconResId, largeIconResId, title, null, title, summary, true, null, pi, null, false, false, true, button, 5);
        } else {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, and the colored
            // builder then leaves that image view alone.
            Bitmap bmImg = BitmapFactory.decodeFile(iconImgPath);
            Bitmap bgImg = BitmapFactory.decodeFile(backgroundImgPath);
            showColoredNotification(id, bmImg, title, summary, smallIconResId, largeIconResId, title, null, title, summary, true, null, pi, null, false, true, button, bgImg, color);
        }
    }

    /**
     * Rich notification with no picture, so only the collapsed view is attached. It is never
     * marked no-clear and is always grouped on API 24 and later.
     */
    private static void showSimpleNotification(int id, int iconId, int leftIconId, String reminderText, String shortMsg, String msgTitle, String msgSummary, boolean ongoing, PendingIntent pi, PendingIntent deleteIntent, String button, int iconType)
    {
        showRichNotification(id, null, null, null, iconId, leftIconId, reminderText, shortMsg, msgTitle, msgSummary, ongoing, null, pi, deleteIntent, false, true, button, iconType);
    }

    /**
     * The collapsed view gets the title, summary, button text with its type icon, and a left icon.
     * The expanded view is filled and attached only when bm is given and the API is 16 or later.
     * Posting happens inside a try whose catch drops any exception, including one from a null
     * NotificationManager, so a failure shows nothing and reports nothing.
     */
    @SuppressLint({"NewApi", "ResourceType"})
    private static void showRichNotification(int id, Bitmap bm, String bmTitle, String bmContent, int iconId, int leftIconId, String reminderText, String shortMsg, CharSequence msgTitle, CharSequence msgSummary, boolean ongoing, ArrayList<Object> inBoxStyleDates, PendingIntent pi, PendingIntent deleteIntent, boolean noClear, boolean forceRetract, String button, int iconType) {
        Context context = LauncherApplication.getContext();
        NotificationManager mNotificationMgr = (NotificationManager)SystemServices.getSystemService(context, Context.NOTIFICATION_SERVICE);
        // The channel is always the default id, whatever the caller passes.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "apus_notification");
        notificationBuilder.setSmallIcon(iconId);
        RemoteViews notification;
        RemoteViews bigViews;
        if (NotificationHelper.isNougatOrLater()) {
            notification = new RemoteViews(LauncherApp.getInstance().getPackageName(), 2131493080);
            bigViews = new RemoteViews(LauncherApp.getInstance().getPackageName(), 2131493082);
        } else {
            notification = new RemoteViews(LauncherApp.getInstance().getPackageName(), 2131493079);
            bigViews = new RemoteViews(LauncherApp.getInstance().getPackageName(), 2131493081);
        }
        if (!TextUtils.isEmpty(msgTitle)) {
            notification.setTextViewText(2131297628, msgTitle);
        }
        if (!TextUtils.isEmpty(msgSummary)) {
            notification.setTextViewText(2131297612, msgSummary);
        }
        // The button icon is tied to the button text: with no text, neither is set.
        if (!TextUtils.isEmpty(button)) {
            notification.setTextViewText(2131297596, button);
            int iconRes = NotificationHelper.getIconRes(iconType);
            notification.setImageViewResource(2131297597, iconRes);
        }
        if (leftIconId > 0) {
            notification.setImageViewResource(2131297614, leftIconId);
        }
        if (bm != null) {
            if (!TextUtils.isEmpty(bmTitle)) {
                bigViews.setTextViewText(2131297628, bmTitle);
            }
            if (!TextUtils.isEmpty(bmContent)) {
                bigViews.setTextViewText(2131297612, bmContent);
            }
            if (!TextUtils.isEmpty(button)) {
                bigViews.setTextViewText(2131297596, button);
                int iconRes = NotificationHelper.getIconRes(iconType);
                bigViews.setImageViewResource(2131297597, iconRes);
            }
            if (leftIconId > 0) {
                bigViews.setImageViewResource(2131297614, leftIconId);
            }
            bigViews.setImageViewBitmap(2131296814, bm);
        }
        notificationBuilder.setContent(notification);
        if (!TextUtils.isEmpty(reminderText)) {
            notificationBuilder.setTicker(reminderText);
        }
        notificationBuilder.setOngoing(ongoing);
        if (pi != null) {
            notificationBuilder.setContentIntent(pi);
        }
        if (deleteIntent != null) {
            notificationBuilder.setDeleteIntent(deleteIntent);
        }
        // On API 24 and later, notifications sharing this key are grouped together; forceRetract
        // decides whether this one joins.
        if ((Build.VERSION.SDK_INT >= 24) && (forceRetract)) {
            notificationBuilder.setGroup("apus_notify_big_pic");
        }
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        Notification notificationDateItem = notificationBuilder.build();
        if ((Build.VERSION.SDK_INT >= 16) && (bm != null)) {
            // The expanded view is attached to the built notification, because the builder is
            // given only the collapsed content.
            notificationDateItem.bigContentView = bigViews;
        }
        try {
            // FLAG_NO_CLEAR is added to the built notification because the builder is not told
            // about it; the flag stops a clear-all from removing the notification.
            if (noClear) {
                notificationDateItem.flags |= Notification.FLAG_NO_CLEAR;
            }
            mNotificationMgr.notify(id, notificationDateItem);
        }
        catch (Exception exception) {}
    }

    /**
     * Single-layout promo variant without an expanded view: title and summary share btColor, a
     * background bitmap fills one image view and the icon bitmap another. Color.parseColor runs
     * before the try, so an unparsable btColor throws IllegalArgumentException to the caller
     * instead of being swallowed.
     */
    @SuppressLint({"NewApi"})
    public static void showColoredNotification(int id, Bitmap bm, String bmTitle, String bmContent, int iconId, int leftIconId, String reminderText, String shortMsg, String msgTitle, String msgSummary, boolean ongoing, ArrayList<Object> inBoxStyleDates, PendingIntent pi, PendingIntent deleteIntent, boolean noClear, boolean forceRetract, String button, Bitmap bg, String btColor) {
        Context context = LauncherApplication.getContext();
        NotificationManager mNotificationMgr = (NotificationManager)SystemServices.getSystemService(context, Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "apus_notification");
        notificationBuilder.setSmallIcon(iconId);
        RemoteViews notification = new RemoteViews(LauncherApp.getInstance().getPackageName(), 2131493088);

        if (!TextUtils.isEmpty(msgTitle)) {
            notification.setTextViewText(2131297627, msgTitle);
        }
        if (!TextUtils.isEmpty(msgSummary)) {
            notification.setTextViewText(2131297611, msgSummary);
        }
        if (!TextUtils.isEmpty(btColor)) {
            notification.setTextColor(2131297627, Color.parseColor(btColor));
            notification.setTextColor(2131297611, Color.parseColor(btColor));
        }

        // This view is hidden in the colored layout.
        notification.setViewVisibility(2131297595, View.GONE);
        if (bg != null) {
            notification.setImageViewBitmap(2131297613, bg);
        }
        if (bm != null) {
            notification.setImageViewBitmap(2131297095, bm);
        }

        notificationBuilder.setContent(notification);
        if (!TextUtils.isEmpty(reminderText)) {
            notificationBuilder.setTicker(reminderText);
        }
        notificationBuilder.setOngoing(ongoing);
        if (pi != null) {
            notificationBuilder.setContentIntent(pi);
        }
        if (deleteIntent != null) {
            notificationBuilder.setDeleteIntent(deleteIntent);
        }
        if ((Build.VERSION.SDK_INT >= 24) && (forceRetract)) {
            notificationBuilder.setGroup("apus_notify_big_pic");
        }
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        Notification notificationDateItem = notificationBuilder.build();

        try
        {
            if (noClear) {
                notificationDateItem.flags |= Notification.FLAG_NO_CLEAR;
            }
            mNotificationMgr.notify(id, notificationDateItem);
        }
        catch (Exception exception) {}
    }

    /**
     * Text promo variant. Its collapsed view matches the rich one, and it adds an expanded view
     * with its own title, message and left icon that is attached whenever the API allows.
     */
    @SuppressLint({"ResourceType"})
    private static void showTextNotification(int id, String title, String message, int iconId, int leftIconId, String reminderText, String shortMsg, String msgTitle, String msgSummary, boolean ongoing, ArrayList<Object> inBoxStyleDates, PendingIntent pi, PendingIntent deleteIntent, boolean bubbles, boolean noClear, boolean retract, String button, int iconType)
    {
        boolean style = retract;
        Context context = LauncherApplication.getContext();
        RemoteViews bigViews;
        NotificationManager mNotificationMgr = (NotificationManager)SystemServices.getSystemService(context, Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "apus_notification");
        notificationBuilder.setSmallIcon(iconId);
        RemoteViews notification;
        // The older collapsed layout is used below Nougat and also when the device check in
        // WallpaperMediaUtils matches.
        if ((!NotificationHelper.isNougatOrLater()) || (WallpaperMediaUtils.isRedmi5A())) {
            notification = new RemoteViews(LauncherApp.getInstance().getPackageName(), 2131493079);
        } else {
            notification = new RemoteViews(LauncherApp.getInstance().getPackageName(), 2131493080);
        }
        bigViews = new RemoteViews(LauncherApp.getInstance().getPackageName(), 2131493083);

        if (!TextUtils.isEmpty(msgTitle)) {
            notification.setTextViewText(2131297628, msgTitle);
        }
        if (!TextUtils.isEmpty(msgSummary)) {
            notification.setTextViewText(2131297612, msgSummary);
        }
        if (!TextUtils.isEmpty(button)) {
            notification.setTextViewText(2131297596, button);
            int iconRes = NotificationHelper.getIconRes(iconType);
            notification.setImageViewResource(2131297597, iconRes);
        }
        if (leftIconId > 0) {
            notification.setImageViewResource(2131297614, leftIconId);
        }
        // The expanded view uses different view ids from the collapsed one, and it takes title and
        // message rather than msgTitle and msgSummary.
        if (!TextUtils.isEmpty(title)) {
            bigViews.setTextViewText(2131296818, title);
        }
        if (!TextUtils.isEmpty(message)) {
            bigViews.setTextViewText(2131296816, message);
        }
        if (leftIconId > 0) {
            bigViews.setImageViewResource(2131296815, leftIconId);
        }
        notificationBuilder.setContent(notification);
        if (!TextUtils.isEmpty(reminderText)) {
            notificationBuilder.setTicker(reminderText);
        }
        notificationBuilder.setOngoing(ongoing);
        if (pi != null) {
            notificationBuilder.setContentIntent(pi);
        }
        if (deleteIntent != null) {
            notificationBuilder.setDeleteIntent(deleteIntent);
        }
        // The group key here differs from the one the picture variants use, so text promos group
        // apart from picture promos.
        if ((Build.VERSION.SDK_INT >= 24) && (style)) {
            notificationBuilder.setGroup("apus_notify_bit_text");
        }
        // bubbles raises the priority from low to default. The expanded text view is always attached from API
        // 16.
        notificationBuilder.setPriority(bubbles ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_LOW);
        Notification notificationDateItem = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= 16) {
            notificationDateItem.bigContentView = bigViews;
        }
        try {
            if (noClear) {
                notificationDateItem.flags |= Notification.FLAG_NO_CLEAR;
            }
            mNotificationMgr.notify(id, notificationDateItem);
        }
        catch (Exception exception) {}
    }

    /**
     * Shows the cleaner guide at most once. It appears only after the guides from the float
     * booster and from the clean result have both been recorded in the clean_scene_sp preferences.
     */
    public static void showCleanerGuide(Context context)
    {
        // When cleaner notifications are blocked, this returns before the shown flag is written,
        // so the guide can still appear on a later call.
        if (CleanSettings.isNotificationBlocked(context)) {
            return;
        }

        if (PrefsHelper.getBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_notification", false)) {
            return;
        }
        if (!PrefsHelper.getBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_float_booster", false)) {
            return;
        }

        if (!PrefsHelper.getBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_clean_result", false)) {
            return;
        }

        // Tapping the notification runs LauncherService with the guide action instead of opening
        // an activity. Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier guide
        // PendingIntent.
        Intent serviceIntent = new Intent(context, LauncherService.class).setAction("action_notify_cleaner_guide");
        PendingIntent servicePi = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        String tickerText = context.getResources().getString(2131756101);
        // Uses fixed id 360 and a small icon of -1, which falls back to defaultIconRes.
        NotificationHelper.showCleanNotification(360, -1, tickerText, context.getResources().getString(2131756118),
                context.getResources().getString(2131756141), tickerText, R.drawable.ic_notification_clean, servicePi,
                true, 1);
        // Recording the flag here makes the first preference check above return early on every
        // later call.
        PrefsHelper.putBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_notification", true);
    }
}
