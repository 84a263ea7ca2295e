/*
 * Switches Wi-Fi off, starts the home screen, and taps the Wi-Fi button on the tools notification.
 * It then checks the posted notification's channel id and that Wi-Fi ended up enabled.
 */
package com.dalrolin.project_xal.launcher.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tools notification that LauncherService keeps from the app's start: its Wi-Fi button. */
@RunWith(RobolectricTestRunner.class)
public class ToolsNotificationTest {

  @Test
  public void wifiButtonTurnsWifiOn() {
    Application app = RuntimeEnvironment.getApplication();
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    // Wi-Fi starts off, so finding it enabled afterwards shows the button acted.
    wifi.setWifiEnabled(false);
    Device d = Device.onHomeScreen(app);
    d.step("notification:#tools_wifi");
    // getNotification returns null for an id that was never posted, so reading the channel would
    // then throw.
    assertEquals("apus_tools_high", shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100017).getChannelId());
    assertEquals(true, wifi.isWifiEnabled());
  }
}
