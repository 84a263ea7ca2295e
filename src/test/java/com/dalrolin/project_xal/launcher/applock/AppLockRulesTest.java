/*
 * Each test starts from a fresh Device with the apps installed and the consent prompt answered. It
 * then drives the lock through AppLockTest's static helpers and checks the stored settings, the
 * locked list, the entry gate and which activity is in front.
 */
package com.dalrolin.project_xal.launcher.applock;

import static com.dalrolin.project_xal.launcher.applock.AppLockTest.backHome;
import static com.dalrolin.project_xal.launcher.applock.AppLockTest.pin;
import static com.dalrolin.project_xal.launcher.applock.AppLockTest.setUp;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.launcher.Device;
import android.app.Dialog;
import app.launcher.CountDownDialog;
import app.launcher.LockSettings;
import app.launcher.LockedAppStore;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockEntryActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockGpResetActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockMainActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordInitActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The password's rules (confirmation, wrong entries and lock-out, the recovery answer), the entry
 * gate, and the locked list losing an uninstalled app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockRulesTest {
  private Device d;

  @Before
  public void home() {
    d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.agreeIfAsked();
  }

  /**
   * True only while the most recent dialog Robolectric recorded is a CountDownDialog that is still
   * showing; an older or dismissed dialog does not count.
   */
  private static boolean lockedOut() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog instanceof CountDownDialog && dialog.isShowing();
  }

  @Test
  public void mismatchedConfirmationStartsTheSetupOver() {
    AppLockTest.enterPins(d, "1234", "5678");
    assertNotNull(d.find(d.root(), "The two entries do not match"));
    assertTrue(d.current() instanceof AppLockPasswordInitActivity);
    // A 600 ms pause, the same one pinTwice takes between entries, before the setup's PIN is
    // entered afresh.
    d.step("wait:600");
    AppLockTest.pinTwice(d, "5678", "5678");
    assertTrue(d.current() instanceof AppLockGpResetActivity);
    assertTrue(LockSettings.isPasswordMatch("5678"));
  }

  @Test
  public void fifthWrongPinLocksOutUntilTheCountdownEnds() {
    setUp(d, "1234", "Rex");
    backHome(d);
    d.step("tap:Applock");
    // Four wrong PINs, each followed by an 1100 ms wait, leave one attempt, so the fifth wrong PIN
    // brings up the countdown dialog.
    for (int i = 0; i < 4; i++) {
      pin(d, "1111");
      d.step("wait:1100");
    }
    assertNotNull(d.find(d.root(), "Wrong password, 1 attempts left"));
    assertFalse(lockedOut());
    pin(d, "1111");
    assertTrue(lockedOut());

    // Twenty seconds outlasts the countdown, and the right PIN then opens the main list.
    d.step("wait:20000");
    assertFalse(lockedOut());
    pin(d, "1234");
    assertTrue(d.current() instanceof AppLockMainActivity);
  }

  @Test
  public void wrongRecoveryAnswerKeepsThePin() {
    setUp(d, "1234", "Rex");
    // "Max" does not match the stored "Rex", so the password screen stays in front and the PIN is
    // unchanged.
    AppLockTest.answerRecovery(d, "Max");
    assertTrue(d.current() instanceof AppLockPasswordActivity);
    assertTrue(LockSettings.isPasswordMatch("1234"));
  }

  @Test
  public void turnedOffLockOpensTheEntryScreenWhichAsksThePinToTurnItOn() {
    setUp(d, "1234", "Rex");
    d.step("tap:#settings_button");
    d.step("tap:Turn off app lock");
    d.step("tap:Turn off");
    // With the lock turned off, the entry gate stays shut until the PIN is entered again on the
    // password screen below.
    assertFalse(AppLockEntryActivity.canEntry());
    d.step("tap:#applock_entry_close_btn");
    assertTrue(d.current() instanceof AppLockPasswordActivity);
    pin(d, "1234");
    assertTrue(AppLockEntryActivity.canEntry());
    assertTrue(d.current() instanceof AppLockMainActivity);
  }

  @Test
  public void uninstalledAppLeavesTheLockedList() {
    setUp(d, "1234", "Rex");
    AppLockTest.lock(d, "Mail");
    assertTrue(LockedAppStore.isLocked("org.example.mail"));
    // Uninstalling the app on its own drops the package from the locked list, with no step in the
    // lock's own screens.
    d.step("uninstall:Mail");
    assertFalse(LockedAppStore.isLocked("org.example.mail"));
  }
}
