/*
 * Opens the call-show settings from the catalogue and checks the stored enabled flag through
 * SettingsPrefs, not through the switch view. The flag starts on and flips with each tap on the
 * switch row.
 */
package com.telderix.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.launcher.Device;
import android.app.Application;
import app.launcher.SettingsPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call show > Settings: the on/off switch is stored. */
@RunWith(RobolectricTestRunner.class)
public class CallShowSettingTest {

  @Test
  public void theSwitchTurnsCallShowOffAndOnAgain() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = CallShowPermissionGuideTest.openCatalogue();
    d.step("tap:Cancel");
    d.step("tap:Settings");
    assertTrue(d.current() instanceof SettingActivity);
    // A fresh app reads as enabled, so the first tap must turn the flag off.
    assertTrue(SettingsPrefs.isEnabled(app));
    d.step("tap:#layout_trun_setting");
    assertFalse(SettingsPrefs.isEnabled(app));
    d.step("tap:#layout_trun_setting");
    assertTrue(SettingsPrefs.isEnabled(app));
  }
}
