/*
 * Checks which notifications the cleaner's listener takes out of the status bar, after access is
 * granted through NotificationCleanerTest's shared helper. Three notifications are posted one by
 * one: an ongoing one, one with no title or text, and one with a title. Only the packages left
 * active are compared, and the first two are expected to stay while the titled one goes.
 */
package com.lib.notification.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.app.Notification;
import android.service.notification.StatusBarNotification;
import com.lib.notification.nc.NotificationCleanerTest;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which notifications the cleaner's listener takes out of the status bar. */
@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {

  @Test
  public void ongoingAndEmptyNotificationsStayInTheStatusBar() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    NLService listener = NotificationCleanerTest.grantNotificationAccess(d);

    post(listener, "org.example.music", 1, new Notification.Builder(app, "play")
        .setSmallIcon(android.R.drawable.ic_media_play).setContentTitle("Playing").setOngoing(true).build());
    post(listener, "org.example.notes", 2, new Notification.Builder(app, "sync")
        .setSmallIcon(android.R.drawable.ic_popup_sync).build());
    post(listener, "org.example.mail", 3, new Notification.Builder(app, "mail")
        .setSmallIcon(android.R.drawable.ic_dialog_email).setContentTitle("New mail").build());
    d.follow();

    // Compared as sets of package names, so the order getActiveNotifications returns does not
    // matter.
    Set<String> left = new HashSet<>();
    for (StatusBarNotification sbn : listener.getActiveNotifications()) left.add(sbn.getPackageName());
    Set<String> expected = new HashSet<>();
    expected.add("org.example.music");
    expected.add("org.example.notes");
    assertEquals(expected, left);
  }

  /**
   * Adds the notification to the shadow listener's active list, then hands the listener only the
   * StatusBarNotification whose key matches, as the system does on posting; matching by key keeps
   * earlier notifications from being posted again.
   */
  private static void post(NLService listener, String pkg, int id, Notification n) {
    String key = shadowOf(listener).addActiveNotification(pkg, id, n);
    for (StatusBarNotification sbn : listener.getActiveNotifications()) {
      if (sbn.getKey().equals(key)) listener.onNotificationPosted(sbn);
    }
  }
}
