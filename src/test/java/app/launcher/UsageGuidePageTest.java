package app.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import android.app.Application;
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
    Device d = new Device(app); // usage access is off, as on a new phone
    d.installApps();
    d.home();
    d.step("tap:#guide_start");
    assertNotNull(d.find(d.root(), "#guide_usage_allow"));
    d.step("tap:#guide_usage_skip");
    if (d.find(d.root(), "Got it") != null) d.step("tap:Got it");
    assertEquals(LauncherActivity.class, d.current().getClass());
  }
}
