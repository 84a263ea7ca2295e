package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.dalrolin.project_xal.launcher.guide.function.view.CampaignFloatWindowView;
import com.velsania.incubator.news.home.activity.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The campaign float window: the app was installed from a campaign link, and the home page offers it;
 * a link to a store page opens its app once that app is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatCampaignGuideTest {

  @Test
  public void theHomePageOffersTheCampaignLinkTheAppWasInstalledWith() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    // the store tells the app which campaign it was installed from
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
        .putExtra("referrer", "utm_source=store&applink=" + Uri.encode("xapus://launcher/v2/view/news/main")));
    shadowOf(Looper.getMainLooper()).idle();

    d.home();
    View campaign = find(d.current().getWindow().getDecorView());
    assertNotNull(campaign);
    campaign.performClick();
    d.follow();
    assertEquals(HomeActivity.class, d.current().getClass());
  }

  @Test
  public void theCampaignLinkIsOfferedOnceTheFirstLaunchDialogCloses() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    d.startServers();
    d.home();
    if (d.find(d.root(), "#guide_start") != null) d.step("tap:#guide_start");
    if (d.find(d.root(), "#guide_usage_skip") != null) d.step("tap:#guide_usage_skip");
    // the store's referrer comes while the first-launch dialog is up
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
        .putExtra("referrer", "utm_source=store&applink=" + Uri.encode("xapus://launcher/v2/view/news/main")));
    shadowOf(Looper.getMainLooper()).idle();
    d.step("tap:Got it");
    assertNotNull(find(d.current().getWindow().getDecorView()));
  }

  @Test
  public void theCampaignsAppOpensOnceItIsInstalled() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    // the campaign link is a store page for an app, which the user then installs
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
        "utm_source=store&applink=" + Uri.encode("https://play.google.com/store/apps/details?id=org.example.camera")));
    shadowOf(Looper.getMainLooper()).idle();
    d.home();
    shadowOf(app).clearNextStartedActivities();
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.camera")));
    shadowOf(Looper.getMainLooper()).idle();
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertNotNull(opened);
    assertEquals("org.example.camera.MainActivity", opened.getComponent().getClassName());
  }

  private static View find(View v) {
    if (v instanceof CampaignFloatWindowView) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = find(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
