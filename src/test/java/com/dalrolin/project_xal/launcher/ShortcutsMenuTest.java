package com.dalrolin.project_xal.launcher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import com.dalrolin.xallauncher.LauncherModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A long press on an app in the drawer shows the shortcuts the app offers. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsMenuTest {

  @Test
  public void longPressingAnAppShowsItsShortcuts() throws Exception {

    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    LauncherApps launcherApps = (LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    // The default home app may read other apps' shortcuts; Mail offers one.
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

    d.step("tap:App drawer");
    d.step("hold:Mail");
    shadowOf(LauncherModel.getWorkerLooper()).idle(); // the menu reads the shortcuts on the model's thread
    d.follow();
    assertNotNull(d.find(d.root(), "Compose"));
  }
}
