package com.dalrolin.project_xal.launcher.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import akata.ohio.v7.appcompat.Device;
import app.launcher.LauncherSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings > Launcher settings > Desktop: the desktop look, with the icon reshape switch. */
@RunWith(RobolectricTestRunner.class)
public class BeautifyDesktopTest {

  @Test
  public void theReshapeSwitchIsStoredForTheDesktop() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("tap:Settings");
    d.step("tap:Launcher settings");
    d.step("tap:Desktop");
    assertTrue(d.current() instanceof BeautifyDesktopActivity);
    assertFalse(LauncherSettings.getInstance().getBoolean("sp_reshape_icons", false));
    d.step("tap:#wx_list_item_checkable");
    assertTrue(LauncherSettings.getInstance().getBoolean("sp_reshape_icons", false));
  }
}
