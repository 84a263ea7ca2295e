package com.dalrolin.project_xal.launcher.allapps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import akata.ohio.v7.appcompat.Device;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import app.launcher.SwitchItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The switches row at the foot of the drawer: tapping the Wi-Fi switch turns Wi-Fi off and on. */
@RunWith(RobolectricTestRunner.class)
public class QuickSwitchTest {
  @Test
  public void theWifiSwitchInTheDrawerTogglesWifi() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.startServers();
    d.agreeIfAsked();
    d.step("tap:App drawer");
    WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    assertTrue(wifi.isWifiEnabled());
    View wifiSwitch = null;
    ViewGroup bar = (ViewGroup) d.find(d.root(), "#tools_bar_container");
    for (int i = 0; i < bar.getChildCount(); i++) {
      if (((SwitchItem) bar.getChildAt(i).getTag()).type == 4) {
        wifiSwitch = bar.getChildAt(i);
      }
    }
    wifiSwitch.performClick();
    assertFalse(wifi.isWifiEnabled());
    wifiSwitch.performClick();
    assertTrue(wifi.isWifiEnabled());
  }
}
