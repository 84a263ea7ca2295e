package com.lib.notification.nc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.widget.TextView;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;
import com.lib.notification.service.NLService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The notification cleaner: its intro asks for notification access, the listener hides an app's
 * notification and posts the cleaner's summary, which opens the list; cleaning shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {

  /**
   * From the home screen: the cleaner's icon, its intro's start, the access guide shown; in the
   * system's settings the user gives the cleaner notification access, and the system binds it.
   * The intro, closed by the access broadcast meanwhile, is not resumed: no "not granted" toast.
   */
  public static NLService grantNotificationAccess(Device d) {
    Application app = RuntimeEnvironment.getApplication();
    d.step("tap:Notification clean");
    d.step("tap:#nc_intro_bottom_start_btn");
    d.step("wait:2000");
    d.step("allow");
    assertNotEquals("Notification access was not granted", ShadowToast.getTextOfLatestToast());
    return (NLService) d.service(new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName())).get();
  }

  @Test
  public void hidesAnAppsNotificationAndCleansIt() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    NLService listener = grantNotificationAccess(d);

    // An app posts a notification: the listener takes it out of the status bar.
    Notification mail = new Notification.Builder(app, "mail").setSmallIcon(android.R.drawable.ic_dialog_email)
        .setContentTitle("New mail").setContentText("Lunch at noon?").build();
    shadowOf(listener).addActiveNotification("org.example.mail", 7, mail);
    listener.onNotificationPosted(listener.getActiveNotifications()[0]);
    d.follow();
    assertEquals(0, listener.getActiveNotifications().length);

    // The cleaner's own notification opens the list of what it holds.
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    PendingIntent open = shadowOf(nm).getNotification(360).contentIntent;
    open.send();
    d.follow();
    assertEquals(NotificationCleanActivity.class, d.current().getClass());
    assertNotNull(d.await("Lunch at noon?"));

    d.step("tap:#notify_clean_bottom_btn");
    d.await("#ad_interstitial_close"); // the ad stand-in's interstitial placeholder, closed
    d.step("tap:#ad_interstitial_close");
    d.await("#result_title");
    assertEquals(CleanResultActivity.class, d.current().getClass());
    assertEquals("2 notifications cleaned", ((TextView) d.await("#result_header_text")).getText().toString());
  }
}
