package com.dalrolin.project_xal.launcher.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.GridLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import app.launcher.FeatureToggles;
import app.launcher.LicenseManager;
import app.launcher.TorchControllerProvider;
import com.dalrolin.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubserver.ServiceServer;

/** The home screen's Settings icon opens the settings home; its rows open the launcher's pages and reach the service host. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {

  private Device open(ServiceServer[] server) throws Exception {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.startServers();
    server[0] = ServiceServer.startForApp(ServiceServer.DATA);
    d.agreeIfAsked();
    d.step("tap:Settings");
    assertTrue(d.current() instanceof XalSettingsActivity);
    return d;
  }

  /**
   * The agreement is cached in a singleton that outlives a test's application in this JVM: it is
   * dropped before and after each test, so that each application reads its own (fresh) setting.
   */
  public static void forgetAgreement() throws Exception {
    Field instance = LicenseManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  @Before
  @After
  public void freshAgreement() throws Exception {
    forgetAgreement();
    ReflectionHelpers.setStaticField(TorchControllerProvider.class, "controller", null); // the switches' one, too
  }

  /** Waits for the app's background thread of that name, then runs what it posted to the main thread. */
  static void join(String thread) throws InterruptedException {
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (thread.equals(t.getName())) t.join(20000);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void settingsIconOpensSettingsHomeAndLauncherSettings() throws Exception {
    Device d = open(new ServiceServer[1]);
    assertNotNull(d.find(d.root(), "System settings"));
    assertNotNull(d.find(d.root(), "About"));
    d.step("tap:Launcher settings");
    assertTrue(d.current() instanceof XalLauncherSettingsActivity);
  }

  @Test
  public void quickSwitchesFillTheGridInTheDevicesColumnsAndTheWifiTileTurnsWifiOff() throws Exception {
    Device d = open(new ServiceServer[1]);
    GridLayout grid = (GridLayout) d.find(d.root(), "#settings_switch_grid");
    d.await(() -> grid.getChildCount() > 0);
    assertEquals(4, grid.getColumnCount());
    d.step("tap:<GestureIconView>@4"); // the first row's last tile (airplane, data, hotspot, Wi-Fi)
    assertFalse(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).isWifiEnabled());
  }

  @Test
  public void feedbackIsPostedToTheServiceHost() throws Exception {
    ServiceServer[] server = new ServiceServer[1];
    Device d = open(server);
    d.step("tap:Feedback & help");
    d.step("tap:#feedback_content");
    d.type("The clock widget is late");
    d.step("tap:#feedback_send");
    join("feedback");
    d.follow();
    assertEquals(1, server[0].getFeedback().size());
    Map<String, String> form = server[0].getFeedback().get(0);
    assertEquals("The clock widget is late", form.get("content"));
    assertTrue(d.current() instanceof XalSettingsActivity);
  }

  @Test
  public void fiveStarsFromRateUsOpenTheStorePage() throws Exception {
    Device d = open(new ServiceServer[1]);
    d.step("tap:Rate us");
    RatingBar stars = (RatingBar) d.find(d.root(), "#fg_rate_us_child_content_rating");
    // A touch on the fifth star: the bar takes the rating, then tells its listener it came from the user.
    stars.setRating(5f);
    stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5f, true);
    d.tap("#fg_rate_us_child_submit");
    Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertTrue(store.getDataString().endsWith("details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
  }

  @Test
  public void aTouchLeftOfTheFirstStarAfterFiveShowsTheOneStarTexts() throws Exception {
    Device d = open(new ServiceServer[1]);
    // The popup slot is a singleton that outlives an earlier test's application and its dialog.
    FeatureToggles.getInstance().clear(1);
    d.step("tap:Rate us");
    RatingBar stars = (RatingBar) d.find(d.root(), "#fg_rate_us_child_content_rating");
    stars.setRating(5f);
    stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5f, true);
    // A touch left of the first star: the bar takes zero and tells its listener, which keeps one star.
    stars.setRating(0f);
    stars.getOnRatingBarChangeListener().onRatingChanged(stars, 0f, true);
    assertEquals(1f, stars.getRating(), 0f);
    assertEquals("Hate it", ((TextView) d.find(d.root(), "#fg_rate_us_title")).getText().toString());
    FeatureToggles.getInstance().clear(1);
  }

  @Test
  public void updateCheckAnswersTheServersNewerVersion() throws Exception {
    Device d = open(new ServiceServer[1]);
    d.step("tap:Check for update");
    join("update-check");
    assertEquals("Version 1.2.4.5010 is available", ShadowToast.getTextOfLatestToast());
  }
}
