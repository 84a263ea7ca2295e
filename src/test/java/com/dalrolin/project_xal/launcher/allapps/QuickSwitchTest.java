package com.dalrolin.project_xal.launcher.allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.launcher.AtheneCampaign;
import app.launcher.SwitchItem;
import com.tools.athene.loading.LoadingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The switches row at the foot of the drawer: tapping the Wi-Fi switch turns Wi-Fi off and on; below it the ad slot,
 * whose tap opens the ad SDK's loading screen with the ad's campaign. A search's store row opens the store's search. */
@RunWith(RobolectricTestRunner.class)
public class QuickSwitchTest {
  @Test
  public void theWifiSwitchInTheDrawerTogglesWifi() throws Exception {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("tap:App drawer");
    WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    assertTrue(wifi.isWifiEnabled());
    View wifiSwitch = null;
    ViewGroup bar = (ViewGroup) d.find(d.root(), "#tools_bar_container");
    d.await(() -> bar.getChildCount() > 0); // the switches' states load on a worker thread
    for (int i = 0; i < bar.getChildCount(); i++) {
      if (((SwitchItem) bar.getChildAt(i).getTag()).type == 4) {
        wifiSwitch = bar.getChildAt(i);
      }
    }
    wifiSwitch.performClick();
    assertFalse(wifi.isWifiEnabled());
    wifiSwitch.performClick();
    assertTrue(wifi.isWifiEnabled());
    // the drawer's foot holds the ad stand-in's native placeholder: the word and a solid shape
    View ad = d.await("#all_apps_ad_container");
    assertEquals("Ad", ((TextView) d.await("#ad_title")).getText().toString());
    assertNotNull(((ImageView) d.find(ad, "#ad_icon")).getDrawable());
    // a tap on it: the loading screen with the ad's campaign, which closes when the stand-in answers no fill
    d.tap("#ad_title");
    Intent loading = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
    assertEquals(45000L, ((AtheneCampaign) loading.getSerializableExtra("AtheneAdCampaign")).getTimeoutMillis());
    d.follow();
    assertFalse(d.current() instanceof LoadingActivity);
  }

  @Test
  public void theSwitchesSpreadAcrossTheDrawersRow() throws Exception {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("tap:App drawer");
    ViewGroup bar = (ViewGroup) d.find(d.root(), "#tools_bar_container");
    d.await(() -> bar.getChildCount() > 0);
    // the last switch ends at the row's right padding, but for what the split between the gaps leaves over
    View last = bar.getChildAt(bar.getChildCount() - 1);
    assertEquals(bar.getWidth() - bar.getPaddingRight(), last.getRight(), bar.getChildCount() - 1);
  }

  @Test
  public void theStoreRowOfADrawerSearchOpensTheStoresSearch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app); // the device's store takes market: links
    d.step("tap:App drawer");
    d.step("tap:#all_apps_search_input");
    d.step("type:Mus");
    d.tap("Search Mus in the store");
    assertEquals("market://search?q=Mus", shadowOf(app).getNextStartedActivity().getDataString());
  }
}
