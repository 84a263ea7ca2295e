package app.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import com.dalrolin.project_xal.launcher.LauncherActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run guide's usage-access page, shown while usage access is not granted. */
@RunWith(RobolectricTestRunner.class)
public class UsageGuidePageTest {
  @Test
  public void deniedUsageAccessShowsThePageAndSkippingItOpensHome() {
    Application app = RuntimeEnvironment.getApplication();
    AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
    shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
        AppOpsManager.MODE_ERRORED);
    Device d = new Device(app);
    d.installApps();
    d.home();
    d.step("tap:#guide_start");
    assertNotNull(d.find(d.root(), "#guide_usage_allow"));
    d.step("tap:#guide_usage_skip");
    if (d.find(d.root(), "Got it") != null) d.step("tap:Got it");
    assertEquals(LauncherActivity.class, d.current().getClass());
  }
}
