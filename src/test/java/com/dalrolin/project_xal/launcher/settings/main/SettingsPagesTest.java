/*
 * Drives the launcher's settings pages through the Device helper, which installs the apps, answers
 * the agreement and moves by taps and back. Each test builds its Device with settings(), which
 * also stores it in the device field so close() can end its screens. The agreement is forgotten
 * before and after every test, so each run meets it unanswered. Links are tapped through
 * tapAndCatch so the view intent can be read before the device follows it.
 */
package com.dalrolin.project_xal.launcher.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import app.launcher.CrashReportPrefs;
import app.launcher.LicenseManager;
import app.launcher.LocaleHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings pages a user reaches from the settings home: about, privacy, language and the data-use switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Set only by settings(), and close() dereferences it, so every test here must call settings()
   * before it ends.
   */
  private Device device;

  /**
   * Running both before and after each test keeps an agreement accepted here from skipping the
   * agreement screen in a later test in this JVM.
   */
  @Before
  @After
  public void freshAgreement() throws Exception {
    SettingsHomeTest.forgetAgreement();
  }

  /** The app's screens end with the test, as with its process (the next test is a new start in this JVM). */
  @After
  public void close() {
    device.close();
  }

  /**
   * Apps are installed before the agreement is answered, and the Settings tile is tapped only once
   * the home screen is past the agreement.
   */
  private Device settings() {
    device = new Device(app);
    device.installApps();
    device.agreeIfAsked();
    device.step("tap:Settings");
    return device;
  }

  /** Taps and returns the intent the app started, before the device follows it. */
  private Intent tapAndCatch(Device d, String what) {
    d.tap(what);
    // Robolectric queues started activities, and getNextStartedActivity takes the oldest unread
    // one, so this is the tap's intent when nothing else started before it was left unread.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void aboutAndPrivacyManagerOpenThePolicyPages() {
    Device d = settings();
    d.step("tap:About");
    Intent policy = tapAndCatch(d, "Privacy policy");
    assertEquals(Intent.ACTION_VIEW, policy.getAction());
    assertEquals(LicenseManager.getPrivacyUrl(), policy.getDataString());

    d.step("back");
    d.step("tap:Launcher settings");
    d.step("tap:Privacy");
    Intent terms = tapAndCatch(d, "Terms of service");
    assertEquals(Intent.ACTION_VIEW, terms.getAction());
    // Only the host's suffix is compared, not the whole terms link.
    assertTrue(terms.getData().getHost().endsWith(".example"));
  }

  @Test
  public void chosenLanguageReachesTheAppAndRecreatesItsScreens() {
    Device d = settings();
    d.step("tap:Launcher settings");
    Activity settings = d.current();
    d.step("tap:Language");
    d.step("tap:Deutsch");
    // The choice is checked twice, in the stored locale and in the application's live
    // configuration; after back, the settings screen must be a new instance that also carries
    // German.
    assertEquals("de", LocaleHelper.getStoredLocale(app).getLanguage());
    assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    d.step("back");
    // assertNotSame compares identity, so a screen that was only resumed, not recreated, fails
    // here.
    assertNotSame(settings, d.current());
    assertEquals("de", d.current().getResources().getConfiguration().getLocales().get(0).getLanguage());
  }

  @Test
  public void crashReportSwitchTurnsReportsOff() {
    Device d = settings();
    d.step("tap:Launcher settings");
    d.step("tap:Crash reports");
    // Reports start enabled, and switching them off needs the second tap on the confirmation.
    assertTrue(CrashReportPrefs.isCrashReportEnabled(app));
    d.step("tap:Send crash reports");
    d.step("tap:Turn off");
    assertFalse(CrashReportPrefs.isCrashReportEnabled(app));
  }
}
