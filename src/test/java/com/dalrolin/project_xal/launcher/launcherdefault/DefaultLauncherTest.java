package com.dalrolin.project_xal.launcher.launcherdefault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import com.dalrolin.project_xal.launcher.launcherdefault.activity.DefaultLaunchGuideTipsActivity;
import com.dalrolin.project_xal.launcher.launcherdefault.activity.SetDefaultActivity;
import com.dalrolin.project_xal.launcher.launcherdefault.wizard.ResetLauncherActivity;
import com.dalrolin.project_xal.launcher.launcherdefault.wizard.ResolverActivity;
import com.dalrolin.project_xal.launcher.settings.main.SettingsHomeTest;
import com.dalrolin.project_xal.launcher.settings.main.XalSettingsActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** While another launcher is the default, the settings header sets this one as default through its own chooser and the tip screen over the system's. */
@RunWith(RobolectricTestRunner.class)
public class DefaultLauncherTest {

  @Before
  @After
  public void freshAgreement() throws Exception {
    SettingsHomeTest.forgetAgreement();
  }

  /** The home screen with a few apps, then the device's own launcher installed and preferred. */
  static Device homeWithStockLauncher(Application app) {
    Device d = new Device(app);
    d.installApps();
    d.agreeIfAsked();
    installStockLauncher(app);
    return d;
  }

  /** The device's own launcher, preferred for HOME over this one. */
  static void installStockLauncher(Application app) {
    ComponentName stock = new ComponentName("org.example.stocklauncher", "org.example.stocklauncher.Home");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(stock);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_HOME);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.setPriority(1);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(stock, filter);
  }

  @Test
  public void settingsHeaderOpensOwnChooserWhichResetsThePreferredHome() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = homeWithStockLauncher(app);
    d.step("tap:Settings");
    assertTrue(d.current() instanceof XalSettingsActivity);
    assertNotNull(d.find(d.root(), "Set as default launcher"));

    d.tap("Set as default launcher");
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals(ResolverActivity.class.getName(), chooser.getComponent().getClassName());
    assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));

    d.start(chooser);
    Intent homeIntent = shadowOf(app).getNextStartedActivity();
    assertNotNull(homeIntent);
    assertTrue(homeIntent.hasCategory(Intent.CATEGORY_HOME));
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, homeIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
        .getComponentEnabledSetting(new ComponentName(app, ResetLauncherActivity.class)));

    // Over the system chooser, the tip screen tells which entry to pick.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    Intent tips = shadowOf(app).getNextStartedActivity();
    assertEquals(DefaultLaunchGuideTipsActivity.class.getName(), tips.getComponent().getClassName());
    assertEquals(2, tips.getIntExtra("show_type", 0));
    d.start(tips);
    assertTrue(d.current() instanceof DefaultLaunchGuideTipsActivity);
  }

  @Test
  public void unlockingAfterAnotherLauncherTookHomeOverPostsTheReminder() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    homeWithStockLauncher(app);

    app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    shadowOf(Looper.getMainLooper()).idle();
    NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    Notification reminder = shadowOf(nm).getNotification(257);
    assertNotNull(reminder);
    Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
    assertEquals(SetDefaultActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(6, open.getIntExtra("extra_from_source", 0));
  }
}
