package com.dalrolin.project_xal.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import com.dalrolin.xallauncher.DragLayer;
import com.dalrolin.xallauncher.LauncherModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

/** A long press on an app (drawer, home screen, dock) shows the shortcuts the app offers; a tap starts one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShortcutsMenuTest.StartingLauncherApps.class)
public class ShortcutsMenuTest {

  /** The system's LauncherApps, which starts a shortcut by its package and id (Robolectric's can't): the last one started. */
  @Implements(LauncherApps.class)
  public static class StartingLauncherApps extends ShadowLauncherApps {
    static String started;

    @Implementation
    @Override
    protected void startShortcut(String packageName, String id, Rect bounds, Bundle options, UserHandle user) {
      started = packageName + "/" + id;
    }
  }

  @Test
  public void longPressingAnAppShowsItsShortcuts() throws Exception {
    Device d = mailWithCompose();
    longPressInDrawer(d, "Mail");
    assertNotNull(d.find(d.root(), "Compose"));
  }

  @Test
  public void longPressingADockIconShowsItsShortcuts() throws Exception {
    Device d = mailWithCompose();
    d.find(d.find(d.root(), "#hotseat"), "Mail").performLongClick();
    shadowOf(LauncherModel.getWorkerLooper()).idle(); // the menu reads the shortcuts on the model's thread
    d.follow();
    assertNotNull(d.find(d.root(), "Compose"));
  }

  @Test
  public void tappingAShortcutStartsIt() throws Exception {
    Device d = mailWithCompose();
    longPressInDrawer(d, "Mail");
    d.step("tap:Compose");
    assertEquals("org.example.mail/compose", StartingLauncherApps.started);
  }

  @Test
  public void aTapOutsideBackOrATapOnAShortcutClosesTheMenu() throws Exception {
    Device d = mailWithCompose();
    DragLayer layer = (DragLayer) d.find(d.root(), "#drag_layer");
    pressAndLift(d, layer, "Mail");
    int[] outside = {1, layer.getHeight() - 1};
    Device.touch(layer, MotionEvent.ACTION_DOWN, outside);
    Device.touch(layer, MotionEvent.ACTION_UP, outside);
    d.step("wait:150"); // the menu's 100 ms close
    assertNull(d.find(d.root(), "Compose"));
    pressAndLift(d, layer, "Mail"); // each long press has its menu again
    d.step("back");
    d.step("wait:150");
    assertNull(d.find(d.root(), "Compose"));
    pressAndLift(d, layer, "Mail");
    d.step("tap:Compose");
    d.step("wait:150");
    assertNull(d.find(d.root(), "Compose"));
  }

  @Test
  public void aLongPressLiftedWithoutMovingKeepsTheMenuAndTheIcon() throws Exception {
    Device d = mailWithCompose();
    for (int i = 0; i < 2; i++) { // the next long press has its menu too
      d.step("hold:Mail");
      shadowOf(LauncherModel.getWorkerLooper()).idle();
      d.follow();
      assertNotNull(d.find(d.root(), "Compose"));
      d.step("back");
      assertNotNull(d.find(d.find(d.root(), "#hotseat"), "Mail"));
    }
  }

  /** The home screen of a device where Mail offers one shortcut, Compose, which the default home app may read. */
  private static Device mailWithCompose() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    LauncherApps launcherApps = (LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    shadowOf(launcherApps).setHasShortcutHostPermission(true);
    Context mail = app.createPackageContext("org.example.mail", 0);
    shadowOf(launcherApps).addDynamicShortcut(new ShortcutInfo.Builder(mail, "compose")
        .setShortLabel("Compose")
        .setIcon(Icon.createWithBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)))
        .setActivity(new ComponentName("org.example.mail", "org.example.mail.MainActivity"))
        .setIntent(new Intent(Intent.ACTION_SEND))
        .build());
    d.startServers();
    d.agreeIfAsked();
    return d;
  }

  private static void longPressInDrawer(Device d, String app) throws Exception {
    d.step("tap:App drawer");
    d.step("hold:" + app);
    shadowOf(LauncherModel.getWorkerLooper()).idle(); // the menu reads the shortcuts on the model's thread
    d.follow();
  }

  /** A long press on the dock's icon, the finger then leaving the screen. */
  private static void pressAndLift(Device d, DragLayer layer, String app) {
    View icon = d.find(d.find(d.root(), "#hotseat"), app);
    Device.touch(layer, MotionEvent.ACTION_DOWN, Device.centre(layer, icon));
    icon.performLongClick();
    Device.touch(layer, MotionEvent.ACTION_MOVE, Device.centre(layer, icon));
    Device.touch(layer, MotionEvent.ACTION_UP, Device.centre(layer, icon));
    shadowOf(LauncherModel.getWorkerLooper()).idle();
    d.follow();
  }
}
