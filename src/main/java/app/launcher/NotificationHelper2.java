package app.launcher;

import androidx.appcompat.R;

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

/**
 * Builds and posts promotional and cleaner-guide notifications from custom RemoteViews layouts.
 * Exceptions from posting inside the show methods are swallowed.
 */
public class NotificationHelper2 {
  
  /**
   * Only theme targets (types 20 and 6) and wallpaper targets (types 21 and 8) produce a
   * notification. Any other type leaves intent null, and the method returns without posting or
   * logging.
   */
  public static void showPromoNotification(String title, String summary, String iconImgPath, String targetAction, String backgroundImgPath, String color) {
    int smallIconResId = 0;
    int largeIconResId = 0;
    int id = 0;
    PendingIntent pi = null;
    Intent intent = null;
    String button = LauncherApplication.getContext().getResources().getString(2131756093);
    Uri targetActionUri = Uri.parse(targetAction);
    int type = UriClassifier.classify(targetActionUri);
    switch (type) {
    // Theme targets
    case 20: 
    case 6: 
      smallIconResId = 2131231808;
      largeIconResId = 2131231807;
      // With a fixed id per category, a new theme promo replaces the previous one instead of
      // adding another.
      id = 364;
      intent = new Intent(LauncherApplication.getContext(), ThemeMainActivity.class);
      LaunchIntentHelper.applyLaunchFlags(LauncherApplication.getContext(), intent);
      button = LauncherApplication.getContext().getResources().getString(2131756093);
      String tabPos = null;
      if (type == 20) {
        intent.putExtra("extra_from", 208);
        tabPos = targetActionUri.getQueryParameter("target_id");
        if (!TextUtils.isEmpty(tabPos)) {
          // target_id must be numeric when present. Otherwise Integer.parseInt throws
          // NumberFormatException, which is not caught here.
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
      id = 363;
      intent = new Intent(LauncherApplication.getContext(), ThemeMainActivity.class);
      LaunchIntentHelper.applyLaunchFlags(LauncherApplication.getContext(), intent);
      button = LauncherApplication.getContext().getResources().getString(2131756095);
      String wallTabPos = null;
      if (type == 21) {
        intent.putExtra("extra_from", 127);
        wallTabPos = targetActionUri.getQueryParameter("target_id");
        if (!TextUtils.isEmpty(wallTabPos)) {
          // Type 21 puts extra_id as an int, while type 8 below puts it as a String, so the
          // receiver must accept both.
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
    
    if (intent == null) return;
    // The PendingIntent flag differs only on API level 19.
    int flag = Build.VERSION.SDK_INT == 19 ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
    Random rand = new Random();
    // The request code is random in 0..99, so successive posts usually get distinct
    // PendingIntents, though two posts can still draw the same code.
    pi = PendingIntent.getActivity(LauncherApplication.getContext(), rand.nextInt(100), intent, flag);
    // Below API 16 only the plain layout is used. From API 16, an empty icon path selects the text
    // layout; otherwise the colored layout is used with decoded bitmaps.
    if (Build.VERSION.SDK_INT < 16) {
      showSimpleNotification(id, smallIconResId, largeIconResId, title, null, title, summary, true, pi, null, button, 5);
    } else if (TextUtils.isEmpty(iconImgPath)) {
      showTextNotification(id, title, summary, smallIconResId, largeIconResId, title, null, title, summary, true, null, pi, null, false, false, true, button, 5);
    } else {
      // BitmapFactory.decodeFile returns null for a path it cannot decode, and the colored layout
      // then leaves that image unset.
      Bitmap bmImg = BitmapFactory.decodeFile(iconImgPath);
      Bitmap bgImg = BitmapFactory.decodeFile(backgroundImgPath);
      showColoredNotification(id, bmImg, title, summary, smallIconResId, largeIconResId, title, null, title, summary, true, null, pi, null, false, true, button, bgImg, color);
    }
  }
  
  /**
   * No bitmap is passed, so the expanded view is never attached.
   */
  private static void showSimpleNotification(int id, int iconId, int leftIconId, String reminderText, String shortMsg, String msgTitle, String msgSummary, boolean ongoing, PendingIntent pi, PendingIntent deleteIntent, String button, int iconType)
  {
    showRichNotification(id, null, null, null, iconId, leftIconId, reminderText, shortMsg, msgTitle, msgSummary, ongoing, null, pi, deleteIntent, false, true, button, iconType);
  }
  
  /**
   * The expanded layout is attached only when bm is non-null and the API level is at least 16.
   * Otherwise only the compact view shows.
   */
  @SuppressLint({"NewApi", "ResourceType"})
  private static void showRichNotification(int id, Bitmap bm, String bmTitle, String bmContent, int iconId, int leftIconId, String reminderText, String shortMsg, CharSequence msgTitle, CharSequence msgSummary, boolean ongoing, ArrayList<Object> inBoxStyleDates, PendingIntent pi, PendingIntent deleteIntent, boolean noClear, boolean forceRetract, String button, int iconType) {
    Context context = LauncherApplication.getContext();
    NotificationManager mNotificationMgr = (NotificationManager)SystemServices.getSystemService(context, Context.NOTIFICATION_SERVICE);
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
    // The tag is set only on API 24 and above, and only when forceRetract is true.
    if ((Build.VERSION.SDK_INT >= 24) && (forceRetract)) {
      notificationBuilder.setGroup("apus_notify_big_pic");
    }
    notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
    Notification notificationDateItem = notificationBuilder.build();
    if ((Build.VERSION.SDK_INT >= 16) && (bm != null)) {
      notificationDateItem.bigContentView = bigViews;
    }
    // Any exception from notify is discarded, so a failed post is silent.
    try {
      if (noClear) {
        notificationDateItem.flags |= Notification.FLAG_NO_CLEAR;
      }
      mNotificationMgr.notify(id, notificationDateItem);
    }
    catch (Exception exception) {}
  }
  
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
    // Color.parseColor runs outside the try block. An unparsable btColor therefore throws
    // IllegalArgumentException to the caller before anything is posted.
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
    // The older compact layout is used before Nougat and on the device model matched by
    // WallpaperMediaUtils.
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
   * Shown at most once, and only if notifications are not blocked and both the float-booster and
   * clean-result guides have already been shown.
   */
  public static void showCleanerGuide(Context context)
  {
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
    
    Intent serviceIntent = new Intent(context, LauncherService.class).setAction("action_notify_cleaner_guide");
    PendingIntent servicePi = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    String tickerText = context.getResources().getString(2131756101);
    NotificationHelper.showCleanNotification(360, -1, tickerText, context.getResources().getString(2131756118),
        context.getResources().getString(2131756141), tickerText, R.drawable.ic_notification_clean, servicePi,
        true, 1);
    // The shown flag is written only after showCleanNotification returns, so if that call throws,
    // the guide is tried again next time.
    PrefsHelper.putBoolean("clean_scene_sp", context, "sp_key_notify_cleaner_has_guide_from_notification", true);
  }
}
