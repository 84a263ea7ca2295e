/*
 * Deep-link tests: each case sends a browsable VIEW intent carrying a link to a device already on
 * the home screen. It then checks that LauncherLinkActivity received it and inspects the next
 * activity that activity started. A fresh device is built before each test, so the started-intent
 * queue holds only that test's launches.
 */
package com.dalrolin.project_xal.launcher.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.elbelix.customize.activity.ThemeMainActivity;
import com.velsania.incubator.news.home.activity.HomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links to the launcher's pages, sent by a browser or another app, open the page they name. */
@RunWith(RobolectricTestRunner.class)
public class LauncherLinkActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private Device d;

  @Before
  public void home() {
    d = Device.onHomeScreen(app);
  }

  /**
   * ACTION_VIEW with CATEGORY_BROWSABLE is the shape of intent a browser sends for a link, so the
   * link activity must accept it with that category. The return value is the page the link leads
   * to.
   */
  private Intent open(String link) {
    d.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE));
    assertEquals(LauncherLinkActivity.class, d.current().getClass());
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void aLauncherLinkOpensItsPage() {
    Intent page = open("xapus://launcher/v2/view/news/main");
    assertEquals(HomeActivity.class.getName(), page.getComponent().getClassName());
  }

  @Test
  public void aWebLinkOnTheLinkHostOpensItsPageWithItsTab() {
    // The same path on the https host reaches the theme page, and the path's last segment arrives
    // as the extra "to" with value "1".
    Intent page = open("https://deeplink.example/launcher/v2/view/theme/wallpaper");
    assertEquals(ThemeMainActivity.class.getName(), page.getComponent().getClassName());
    assertEquals("1", page.getStringExtra("to"));
  }

  @Test
  public void aLinkToNoKnownModuleOpensHome() {
    // The intent is resolved through the package manager rather than read by component name, so an
    // implicit intent that LauncherActivity answers also passes.
    Intent next = open("xapus://launcher/v2/view/nosuch/main");
    assertEquals(LauncherActivity.class.getName(),
        app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
  }
}
