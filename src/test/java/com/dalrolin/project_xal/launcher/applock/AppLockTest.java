package com.dalrolin.project_xal.launcher.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import app.launcher.LockSettings;
import app.launcher.RecoveryHelper;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockMainActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockPermissionGuideActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app lock, driven from the home screen's Applock icon. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
  private Application app;
  private Device d;

  @Before
  public void home() {
    app = RuntimeEnvironment.getApplication();
    d = new Device(app);
    d.installApps();
    d.agree();
  }

  private void usageAccess(int mode) {
    AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
    shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
  }

  private void pin(String digits) {
    String[] keys = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
    for (char c : digits.toCharArray()) d.step("tap:#key_" + keys[c - '0']);
  }

  /** First use: PIN twice, then the security question; the main list follows. */
  private void setUp(String pin, String answer) {
    d.step("tap:Applock");
    d.step("tap:#button_verify_permission");
    d.step("tap:#button_change_type");
    pin(pin);
    d.step("wait:600");
    pin(pin);
    d.step("tap:#applock_recovery_answer");
    d.step("type:" + answer);
    d.step("tap:Next");
  }

  @Test
  public void firstUseSetsPinAndQuestionThenGuidesToUsageAccess() {
    usageAccess(AppOpsManager.MODE_DEFAULT);
    setUp("1234", "Rex");
    assertTrue(LockSettings.isPasswordMatch("1234"));
    assertEquals("Rex", RecoveryHelper.getRecoveryAnswer(app));
    assertTrue(d.current() instanceof AppLockPermissionGuideActivity);

    d.tap("#permission_open_btn");
    Intent settings = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
    usageAccess(AppOpsManager.MODE_ALLOWED);
    d.step("wait:100");
    assertTrue(d.current() instanceof AppLockMainActivity);
    assertNotNull(d.find(d.root(), "Mail"));
  }
}
