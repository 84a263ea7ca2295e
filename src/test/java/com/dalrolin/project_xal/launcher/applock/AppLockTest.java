/*
 * Drives the app lock end to end through Device steps, starting from the home screen each test
 * gets in @Before. The static helpers build on each other: pin taps keypad keys, pinTwice and
 * enterPins wrap it into the first-use setup, setUpPin adds the recovery question, and setUp adds
 * the usage-access grant. backHome, answerRecovery and lock then work from the main list that
 * setUp leaves in front. AppLockRulesTest, LockScreenTest and RelockTest reuse these helpers. The
 * tests check the stored PIN, answer, lock type and flags, and the locked packages.
 */
package com.dalrolin.project_xal.launcher.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.launcher.Device;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.launcher.AppLockHelper;
import app.launcher.LockSettings;
import app.launcher.LockedAppStore;
import app.launcher.RecoveryHelper;
import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockEntryActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockMainActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPermissionGuideActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app lock, driven from the home screen's Applock icon. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
  /**
   * Both fields are made afresh for each test in home().
   */
  private Application app;
  private Device d;

  @Before
  public void home() {
    app = RuntimeEnvironment.getApplication();
    d = new Device(app);
    d.installApps();
    d.agreeIfAsked();
  }

  static void pin(Device d, String digits) {
    String[] keys = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
    // Each character indexes the key names by c - '0', so "7" taps #key_seven; only the digits 0
    // to 9 map to a key.
    for (char c : digits.toCharArray()) d.step("tap:#key_" + keys[c - '0']);
  }

  /** First use from the icon: the PIN, then its confirmation. */
  static void enterPins(Device d, String pin, String confirmation) {
    d.step("tap:Applock");
    d.step("tap:#button_verify_permission");
    d.step("tap:#button_change_type");
    pinTwice(d, pin, confirmation);
  }

  /** A PIN, then its confirmation once the pad has cleared. */
  static void pinTwice(Device d, String pin, String confirmation) {
    pin(d, pin);
    d.step("wait:600");
    pin(d, confirmation);
  }

  /** First use from the icon: PIN twice, then the security question; the usage-access guide follows. */
  static void setUpPin(Device d, String pin, String answer) {
    enterPins(d, pin, pin);
    d.step("tap:#applock_recovery_answer");
    d.step("type:" + answer);
    d.step("tap:Next");
  }

  /** First use from the icon, then usage access allowed in the system's settings: the main list. */
  static void setUp(Device d, String pin, String answer) {
    setUpPin(d, pin, answer);
    d.step("tap:#permission_open_btn");
    d.step("allow");
  }

  /** Searches the main list for the app and ticks it. */
  static void lock(Device d, String label) {
    d.step("tap:#search_button");
    d.step("type:" + label);
    d.step("tap:#click_area");
  }

  /** Back from the main list to the home screen (the setup left two lists on the stack). */
  static void backHome(Device d) {
    while (!(d.current() instanceof LauncherActivity)) d.step("back");
  }

  /** From the main list back home, the icon's lock screen, its menu's Forgot password, the question answered. */
  static void answerRecovery(Device d, String answer) {
    backHome(d);
    d.step("tap:Applock");
    d.step("tap:#button_more");
    d.step("tap:Forgot password");
    d.step("tap:Answer question");
    d.step("type:" + answer);
    d.step("tap:Confirm");
    d.step("wait:1000");
  }

  /** A finger drawn through the pattern's cells, given as row-column pairs. */
  static void draw(Device d, int... cells) {
    View v = d.find(d.root(), "#locker_pattern_view");
    // The pattern view's inner area is split into a 3 by 3 grid, and w and h are the size of one
    // cell.
    float w = (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) / 3f;
    float h = (v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3f;
    long t = SystemClock.uptimeMillis();
    // The loop runs one step past the last pair. For cells 0,0, 0,1, 0,2, 1,2 (length 8): i = 0
    // gives DOWN at row 0 column 0; i = 2, 4 and 6 give MOVE; and i = 8 clamps k to 6, so UP lands
    // on the last cell, row 1 column 2. Each point is a cell's centre, so with a 300-pixel inner
    // width, column 2 gives x = left padding + 100 × 2.5.
    for (int i = 0; i <= cells.length; i += 2) {
      int k = Math.min(i, cells.length - 2);
      float x = v.getPaddingLeft() + w * (cells[k + 1] + 0.5f);
      float y = v.getPaddingTop() + h * (cells[k] + 0.5f);
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      // Every event shares one down time and one event time.
      MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
      v.dispatchTouchEvent(e);
      e.recycle();
    }
    d.follow();
  }

  /**
   * setUpPin stops at the usage-access guide, and only the grant in the system's screen opens the
   * main list.
   */
  @Test
  public void firstUseSetsPinAndQuestionThenGuidesToUsageAccess() {
    setUpPin(d, "1234", "Rex");
    assertTrue(LockSettings.isPasswordMatch("1234"));
    // The answer is kept exactly as it was typed.
    assertEquals("Rex", RecoveryHelper.getRecoveryAnswer(app));
    assertTrue(d.current() instanceof AppLockPermissionGuideActivity);

    d.step("tap:#permission_open_btn");
    d.step("allow"); // the system's usage-access screen
    assertTrue(d.current() instanceof AppLockMainActivity);
    assertNotNull(d.find(d.root(), "Mail"));
  }

  @Test
  public void appFoundBySearchIsLockedAndComingBackAsksForThePin() {
    setUp(d, "1234", "Rex");
    lock(d, "Mail");
    assertTrue(LockedAppStore.isLocked("org.example.mail"));
    assertNotNull(d.find(d.root(), "App lock is on"));

    backHome(d);
    d.step("tap:Applock");
    assertTrue(d.current() instanceof AppLockPasswordActivity);
    assertNotNull(d.find(d.root(), "Unlock with PIN")); // the prompt of the lock type set
    pin(d, "1234");
    assertTrue(d.current() instanceof AppLockMainActivity);
  }

  @Test
  public void forgottenPinIsResetByAnsweringTheQuestion() {
    setUp(d, "1234", "Rex");
    // Lower-case "rex" is accepted for the stored "Rex", unlike "Max" in AppLockRulesTest, so the
    // reset goes on to a new PIN.
    answerRecovery(d, "rex");
    d.step("tap:#button_change_type");
    pinTwice(d, "5678", "5678");
    assertTrue(d.current() instanceof AppLockMainActivity);
    assertTrue(LockSettings.isPasswordMatch("5678"));
    assertFalse(LockSettings.isPasswordMatch("1234"));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void forgotPasswordDialogDrawsItsCloseIconInTheSecondaryIconColour() {
    setUp(d, "1234", "Rex");
    backHome(d);
    d.step("tap:Applock");
    d.step("tap:#button_more");
    d.step("tap:Forgot password");
    Drawable close = ((ImageView) d.find(d.root(), "#closeIcon")).getDrawable();
    // Native graphics mode makes draw put real pixels in the bitmap, so the centre pixel of a 24
    // by 24 draw can be compared against an opaque grey.
    Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
    close.setBounds(0, 0, 24, 24);
    close.draw(new Canvas(b));
    assertEquals(0xff888888, b.getPixel(12, 12)); // ui_icon_color_secondary_default
  }

  @Test
  public void settingsSetPatternStealthVibrateAndRelockThenTurnTheLockOff() {
    setUp(d, "1234", "Rex");
    lock(d, "Music");
    d.step("back");
    d.step("tap:#settings_button");
    d.step("tap:#applock_setting_relock");
    d.step("tap:#app_lock_first_option");
    assertEquals("After the screen turns off",
        ((TextView) d.find(d.root(), "#applock_setting_relock_summary")).getText().toString());

    d.step("tap:#applock_setting_pattern");
    // The same four-cell pattern is drawn twice with the 600 ms pause between, as a PIN is
    // confirmed, and the lock type then reads 0.
    draw(d, 0, 0, 0, 1, 0, 2, 1, 2);
    d.step("wait:600");
    draw(d, 0, 0, 0, 1, 0, 2, 1, 2);
    assertEquals(0, LockSettings.getLockType());
    d.step("tap:#applock_setting_stealth");
    d.step("tap:#applock_setting_vibrate");
    // After one tap each, stealth reads off and vibrate reads on.
    assertFalse(LockSettings.isStealthMode());
    assertTrue(LockSettings.isVibrateEnabled());

    d.step("tap:Turn off app lock");
    d.step("tap:Turn off");
    // Turning the lock off lands on the entry screen, and Music, locked above, no longer counts as
    // locked.
    assertTrue(d.current() instanceof AppLockEntryActivity);
    assertFalse(AppLockHelper.isPackageLocked("org.example.music"));
  }
}
