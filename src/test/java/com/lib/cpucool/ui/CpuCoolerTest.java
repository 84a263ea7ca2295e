/*
 * Drives the CPU cooler from the tools notification through the Device helper, after a sticky
 * battery broadcast whose temperature extra is in tenths of a degree, so 450 is 45.0 °C. The first
 * test follows the flow through CpuUsagePermissionActivity and the interstitial to
 * CleanResultActivity, then checks that some background package was stopped. The second test
 * leaves during the scan's fade and checks that none was.
 */
package com.lib.cpucool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.dalrolin.project_xal.launcher.cleanresult.CleanResultActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The CPU cooler from the tools notification: the battery's temperature, the hungry apps stopped, the drop shown. */
@RunWith(RobolectricTestRunner.class)
public class CpuCoolerTest {

  @Test
  public void toolsNotificationCpuButtonCoolsAndShowsTheDrop() {
    Application app = RuntimeEnvironment.getApplication();
    // The system's battery broadcast: 45.0 °C.
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra("temperature", 450).putExtra("level", 80));
    Device d = Device.onHomeScreen(app);
    d.step("notification:#tools_cpu_cooler");
    assertEquals(CpuUsagePermissionActivity.class, d.current().getClass());
    d.await("#cpu_drop_title");
    // the snow falls (drawn frame by frame), then the ad stand-in's interstitial placeholder, closed
    d.await("#ad_interstitial_close");
    d.step("tap:#ad_interstitial_close");
    assertEquals(CleanResultActivity.class, d.current().getClass());
    assertNotNull(d.find(d.root(), "CPU Cooler"));
    TextView header = (TextView) d.await("#result_header_text");
    // The header text is only checked for its opening words, since the size of the drop depends on
    // the run.
    assertTrue(header.getText().toString().startsWith("Cooled down by"));
    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    // The shadow ActivityManager keeps the last package passed to killBackgroundProcesses, so an
    // org.example. name shows one of the hungry apps was stopped.
    assertTrue(shadowOf(am).getBackgroundPackage().startsWith("org.example."));
  }

  @Test
  public void leavingDuringTheScanFadeCoolsNothing() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra("temperature", 450).putExtra("level", 80));
    Device d = Device.onHomeScreen(app);
    d.step("notification:#tools_cpu_cooler");
    View scan = d.await("#scan_view");
    d.await(() -> scan.getAlpha() < 1f); // the scan fades out
    // Back is pressed only once alpha has dropped below 1, then 1.5 s pass so that any stop still
    // scheduled would have been recorded before the null check.
    d.step("back");
    d.step("wait:1500");
    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    assertNull(shadowOf(am).getBackgroundPackage()); // no app stopped for the page left
  }
}
