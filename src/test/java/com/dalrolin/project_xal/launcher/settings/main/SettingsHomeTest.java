package com.dalrolin.project_xal.launcher.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.os.Looper;
import com.dalrolin.project_xal.launcher.settings.launcher.XalLauncherSettingsActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.ServiceServer;

/** The home screen's Settings icon opens the settings home; its rows open the launcher's pages and reach the service host. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {

  private Device open(ServiceServer[] server) throws Exception {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.startServers();
    server[0] = ServiceServer.startForApp(ServiceServer.DATA);
    home(d);
    d.step("tap:Settings");
    assertTrue(d.current() instanceof XalSettingsActivity);
    return d;
  }

  /**
   * HOME, agreeing by tapping when the guide shows: the agreement is kept in a singleton, so a
   * test that runs after another in the same JVM finds it given already.
   */
  static void home(Device d) {
    d.home();
    if (d.find(d.root(), "#guide_start") != null) d.step("tap:#guide_start");
    if (d.find(d.root(), "Got it") != null) d.step("tap:Got it");
  }

  /** Waits for the app's background thread of that name, then runs what it posted to the main thread. */
  private static void join(String thread) throws InterruptedException {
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
  public void updateCheckAnswersTheServersNewerVersion() throws Exception {
    Device d = open(new ServiceServer[1]);
    d.step("tap:Check for update");
    join("update-check");
    assertEquals("Version 1.2.4.5010 is available", ShadowToast.getTextOfLatestToast());
  }
}
