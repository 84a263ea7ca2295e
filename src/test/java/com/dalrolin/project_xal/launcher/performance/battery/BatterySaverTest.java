package com.dalrolin.project_xal.launcher.performance.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.launcher.Device;
import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;
import com.selritec.clear.permission.activity.RubbishPermissionActivity;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The battery saver from the tools notification: its detail page with the apps it found, the saver
 * tap, the result page; the result page's junk cleaner card opens the cleaner. With minutes saved,
 * the result page's list starts with the set-default row.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the notification case first: the interstitial shows in a run's first test only
public class BatterySaverTest {

  @Test
  public void toolsNotificationBatteryButtonSavesAndShowsTheResultWithItsCards() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    d.step("notification:#tools_battery_saver");
    assertEquals(BatteryOptimizationActivity.class, d.current().getClass());
    TextView apps = d.current().findViewById(R.id.apps_text);
    d.await(() -> apps.length() > 0);
    assertTrue(apps.isShown()); // the count of the apps the scan found, over their icons
    d.step("tap:#saverButton");
    d.await("#ad_interstitial_close"); // the ad stand-in's interstitial placeholder, closed
    d.step("tap:#ad_interstitial_close");
    for (int i = 0; i < 100 && !(d.current() instanceof CleanResultActivity); i++) {
      d.step("wait:100");
    }
    assertEquals(CleanResultActivity.class, d.current().getClass());
    assertNotNull(d.find(d.root(), app.getString(R.string.clean_result_battery_title)));
    d.await("#feature_action");
    d.step("tap:#feature_action");
    // The junk cleaner opens, and first asks for the storage permission.
    assertEquals(RubbishPermissionActivity.class, d.current().getClass());
  }

  @Test
  public void withMinutesSavedTheResultTopsItsListWithTheSetDefaultRowAndItsIcon() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    d.step("install:Nova:home"); // another home app: this one is no longer the default
    ShadowSystemClock.advanceBy(Duration.ofHours(2)); // the phone on for a while: the share gate's hour has passed
    CleanResultActivity.launchFromBattery(d.current(), 135); // as the saver hands over 2 h 15 min
    d.follow();
    assertNotNull(d.await(app.getString(R.string.clean_result_default_title)));
    assertNotNull(((ImageView) d.find(d.root(), "#share_icon")).getDrawable());
  }

  @Test
  public void whenTheCleaningIsStoppedMidwayItIsNotReportedFinished() {
    android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    BatteryCleaningLayout cleaning = new BatteryCleaningLayout(page, null);
    boolean[] finished = {false};
    cleaning.setAnimatorCallback(() -> finished[0] = true);
    cleaning.startAnimation();
    cleaning.stopAnimation(); // stopped while the bar is still filling
    ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    assertFalse(finished[0]);
  }
}
