/*
 * Locks Notes, picks the first relock option, then checks three openings made through
 * LockScreenTest.bringToFront. The first opening asks for the PIN, a second one after going home
 * does not, and one after the screen-off and screen-on broadcasts asks again.
 */
package com.dalrolin.project_xal.launcher.applock;

import static com.dalrolin.project_xal.launcher.applock.AppLockTest.backHome;
import static com.dalrolin.project_xal.launcher.applock.AppLockTest.lock;
import static com.dalrolin.project_xal.launcher.applock.AppLockTest.pin;
import static com.dalrolin.project_xal.launcher.applock.LockScreenTest.bringToFront;
import static org.junit.Assert.assertTrue;

import app.launcher.Device;
import android.app.Application;
import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppUnlockPasswordActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Relock "after the screen turns off": an unlocked app opens again freely until the screen goes
 * off. One test in its class: the foreground monitor starts once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class RelockTest {
  @Test
  public void unlockedAppStaysOpenUntilTheScreenTurnsOff() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    d.agree();
    AppLockTest.setUp(d, "1234", "Rex");
    lock(d, "Notes");
    d.step("back");
    d.step("tap:#settings_button");
    d.step("tap:#applock_setting_relock");
    // The first option is the one AppLockTest reads back as "After the screen turns off".
    d.step("tap:#app_lock_first_option");
    backHome(d);

    bringToFront(d, "tap:Notes");
    assertTrue(d.current() instanceof AppUnlockPasswordActivity);
    pin(d, "1234");
    bringToFront(d, "home");
    bringToFront(d, "tap:Notes");
    // The launcher stays in front, so no lock screen came between.
    assertTrue(d.current() instanceof LauncherActivity);

    // The screen goes off and then on before Notes is opened again, and after that the lock screen
    // is back.
    d.step("broadcast:android.intent.action.SCREEN_OFF");
    d.step("broadcast:android.intent.action.SCREEN_ON");
    bringToFront(d, "tap:Notes");
    assertTrue(d.current() instanceof AppUnlockPasswordActivity);
  }
}
