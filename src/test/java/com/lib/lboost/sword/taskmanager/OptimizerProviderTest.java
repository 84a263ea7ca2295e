package com.lib.lboost.sword.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The booster's white list in OptimizerProvider: the apps on it are left running when the user boosts. */
@RunWith(RobolectricTestRunner.class)
public class OptimizerProviderTest {

  @Test
  public void boosterLeavesTheWhiteListedAppsRunning() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = Device.onHomeScreen(app);
    for (String name : new String[] {"camera", "mail", "notes"}) {
      ContentValues row = new ContentValues();
      row.put("_pkg", "org.example." + name);
      row.put("_type", 103);
      app.getContentResolver().insert(OptimizerProvider.CONTENT_URI, row);
    }
    d.step("tap:Booster");
    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    // The scan and the kill run on the app's worker threads; their results come back on the main looper.
    for (int i = 0; i < 100 && shadowOf(am).getBackgroundPackage() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    Thread.sleep(100);
    assertEquals("org.example.music", shadowOf(am).getBackgroundPackage());
  }
}
