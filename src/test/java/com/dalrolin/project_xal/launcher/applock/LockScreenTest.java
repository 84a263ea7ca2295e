package com.dalrolin.project_xal.launcher.applock;

import static com.dalrolin.project_xal.launcher.applock.AppLockTest.backHome;
import static com.dalrolin.project_xal.launcher.applock.AppLockTest.lock;
import static com.dalrolin.project_xal.launcher.applock.AppLockTest.pin;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.os.HandlerThread;
import app.launcher.LockedAppStore;
import com.dalrolin.project_xal.launcher.LauncherActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppUnlockPasswordActivity;
import com.dalrolin.project_xal.launcher.applock.activity.RemoveLockActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A locked app coming to the front, as the usage stats report it, meets the lock screen. One test
 * in its class: the foreground monitor starts once per process, with the agreed app.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
  private final Device d = new Device(RuntimeEnvironment.getApplication());

  /** The step brings an app to the front (the system records it) and the monitor polls once. */
  static void bringToFront(Device d, String step) {
    d.step(step);
    d.step("wait:600");
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t instanceof HandlerThread && t.getName().equals("TopAppMonitor") && t.isAlive()) {
        shadowOf(((HandlerThread) t).getLooper()).idle();
      }
    }
    d.follow();
  }

  @Test
  public void lockedAppAsksForThePinWhichLetsItThroughOrRemovesTheLock() {
    d.installApps();
    d.agree();
    AppLockTest.setUp(d, "1234", "Rex");
    lock(d, "Notes");
    backHome(d);

    bringToFront(d, "tap:Notes");
    assertTrue(d.current() instanceof AppUnlockPasswordActivity);
    assertNotNull(d.find(d.root(), "Notes"));
    pin(d, "1111");
    assertTrue(d.current() instanceof AppUnlockPasswordActivity);
    d.step("wait:1100");
    pin(d, "1234");
    assertTrue(d.current() instanceof LauncherActivity);

    // Home, then the app again: the lock is back, and its menu removes it.
    bringToFront(d, "home");
    bringToFront(d, "tap:Notes");
    assertTrue(d.current() instanceof AppUnlockPasswordActivity);
    d.step("tap:#change_btn");
    d.step("tap:Remove lock");
    assertTrue(d.current() instanceof RemoveLockActivity);
    pin(d, "1234");
    assertFalse(LockedAppStore.isLocked("org.example.notes"));
  }
}
