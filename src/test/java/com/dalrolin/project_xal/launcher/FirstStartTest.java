package com.dalrolin.project_xal.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import app.launcher.LicenseManager;
import com.dalrolin.project_xal.launcher.guide.InitialGuideActivity;
import com.dalrolin.xallauncher.LauncherModel;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** A new user: HOME shows the agreement guide; agreeing opens the home screen with the device's apps. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

  @Test
  public void agreeingOnTheGuideOpensHomeWithTheInstalledApps() {
    Application app = RuntimeEnvironment.getApplication();
    // A new user: the app keeps an agreement tapped by an earlier test of this JVM in memory.
    LicenseManager.getInstance(app).setAgreed(app, false);
    installApp(app, "org.example.mail", "Mail");
    // the battery's sticky broadcast, which the system keeps
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
    Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    assertEquals(LauncherActivity.class.getName(),
        app.getPackageManager().resolveActivity(home, 0).activityInfo.name);

    Robolectric.buildActivity(LauncherActivity.class, home).setup();
    Intent guide = shadowOf(app).getNextStartedActivity();
    assertEquals(InitialGuideActivity.class.getName(), guide.getComponent().getClassName());

    InitialGuideActivity guideActivity = Robolectric.buildActivity(InitialGuideActivity.class, guide).setup().get();
    guideActivity.findViewById(R.id.guide_start).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(LauncherActivity.class.getName(),
        app.getPackageManager().resolveActivity(next, 0).activityInfo.name);

    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
    shadowOf(LauncherModel.getWorkerLooper()).idle();
    shadowOf(Looper.getMainLooper()).idle();
    ArrayList<View> icons = new ArrayList<>();
    launcher.findViewById(R.id.workspace).getRootView()
        .findViewsWithText(icons, "Mail", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    assertFalse(icons.isEmpty());
  }

  private static void installApp(Application app, String pkg, String label) {
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    info.applicationInfo.nonLocalizedLabel = label;
    pm.installPackage(info);
    ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
    pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    pm.addIntentFilterForActivity(main, filter);
  }
}
