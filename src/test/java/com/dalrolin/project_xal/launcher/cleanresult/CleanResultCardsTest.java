package com.dalrolin.project_xal.launcher.cleanresult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.FrameLayout;
import com.dalrolin.project_xal.launcher.R;
import com.selritec.clear.permission.activity.RubbishPermissionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result page's suggestion cards: after the battery saver, the junk cleaner's card opens it. */
@RunWith(RobolectricTestRunner.class)
public class CleanResultCardsTest {

  @Test
  public void batteryResultShowsTheJunkCardAndItOpensTheJunkCleaner() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    d.startServers();
    d.agree();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification tools = shadowOf(nm).getNotification(100017);
    tools.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tools_battery_saver).performClick();
    d.follow();
    d.step("tap:#saverButton");
    d.await("#ad_interstitial_close"); // the ad stand-in's interstitial placeholder, closed
    d.step("tap:#ad_interstitial_close");
    for (int i = 0; i < 100 && !(d.current() instanceof CleanResultActivity); i++) {
      d.step("wait:100");
    }
    d.await("#feature_action");
    d.step("tap:#feature_action");
    // The junk cleaner opens, and first asks for the storage permission.
    assertEquals(RubbishPermissionActivity.class, d.current().getClass());
  }
}
