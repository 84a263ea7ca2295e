package com.dalrolin.project_xal.launcher.performance.turbine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.widget.TextView;
import app.launcher.BoosterManager;
import app.launcher.Policy;
import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's Booster icon: the memory booster stops the background apps; the result page names what it freed. */
@RunWith(RobolectricTestRunner.class)
public class BoosterTest {

  @Test
  public void boosterIconStopsBackgroundAppsAndShowsTheResult() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    // The remote config's memory threshold at its floor (20 % used): above it the booster frees memory.
    d.step("config:boost:VGttrZh=20");
    // The app's clock moves no faster than real time, as a phone's: the scan on the app's worker
    // threads answers, and the kill runs, before the page reads it at 4.5 s.
    d.step("tap:Booster");
    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    for (int i = 0; i < 40 && shadowOf(am).getBackgroundPackage() == null; i++) d.step("wait:100");
    assertTrue(shadowOf(am).getBackgroundPackage().startsWith("org.example."));
    d.await("#ad_interstitial_close"); // the ad stand-in's interstitial placeholder, closed
    d.step("tap:#ad_interstitial_close");
    assertEquals(CleanResultActivity.class, d.current().getClass());
    assertNotNull(d.find(d.root(), "Booster"));
    // The result names the memory the booster freed, in MB.
    long mb = BoosterManager.getInstance().getUsedMemory() / 1024;
    TextView header = d.current().findViewById(R.id.result_header_text);
    assertEquals(mb > 0 ? "Freed " + mb + "MB" : app.getString(R.string.clean_result_boost_none), header.getText().toString());
  }

  /** The threshold back at its default for the tests that run after this one in the same JVM. */
  @After
  public void defaultThreshold() {
    Policy.update("boost", Collections.singletonMap("VGttrZh", "75"));
  }
}
