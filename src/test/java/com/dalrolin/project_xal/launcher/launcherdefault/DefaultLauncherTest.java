package com.dalrolin.project_xal.launcher.launcherdefault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import com.dalrolin.project_xal.launcher.launcherdefault.activity.DefaultLaunchGuideTipsActivity;
import com.dalrolin.project_xal.launcher.launcherdefault.wizard.ResolverActivity;
import com.dalrolin.project_xal.launcher.settings.main.SettingsHomeTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** While another home app is installed and none is the default, the settings header
 * and the unlock reminder set this one as default through its own chooser and the tip screen over the system's. */
@RunWith(RobolectricTestRunner.class)
public class DefaultLauncherTest {

  @Before
  @After
  public void freshAgreement() throws Exception {
    SettingsHomeTest.forgetAgreement();
  }

  /** The home screen with a few apps, then another home app installed: none is the default. */
  static Device homeWithAnotherLauncher(Application app) {
    Device d = new Device(app);
    d.installApps();
    d.agreeIfAsked();
    d.step("install:Nova:home");
    return d;
  }

  @Test
  public void settingsHeaderOpensOwnChooserThenTheSystemsUnderTheTipScreen() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = homeWithAnotherLauncher(app);
    d.step("tap:Settings");
    d.tap("Set as default launcher");
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals(ResolverActivity.class.getName(), chooser.getComponent().getClassName());
    assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));

    // the app's chooser hands over to the system's, outside the app
    d.start(chooser);
    Intent homeIntent = shadowOf(app).getNextStartedActivity();
    assertTrue(homeIntent.hasCategory(Intent.CATEGORY_HOME));
    assertFalse(d.start(homeIntent));

    // over it, the tip screen tells which entry to pick
    d.step("wait:400");
    assertTrue(d.current() instanceof DefaultLaunchGuideTipsActivity);
    assertEquals(2, d.current().getIntent().getIntExtra("show_type", 0));
  }

  @Test
  public void unlockingPostsTheReminderWhichOpensTheSetDefaultScreen() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = homeWithAnotherLauncher(app);
    d.step("broadcast:android.intent.action.USER_PRESENT");
    NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    assertNotNull(shadowOf(nm).getNotification(257));
    // its tap opens the set-default screen, which runs the app's chooser: the tip screen follows
    d.step("notification:Make the launcher your home screen");
    d.step("wait:400");
    assertTrue(d.current() instanceof DefaultLaunchGuideTipsActivity);
  }

  @Test
  public void setOnTheFirstLaunchDialogLeavesTheLauncherUnderTheSystemsChooser() throws Exception {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.home();
    d.step("tap:#guide_start");
    d.step("tap:#guide_usage_skip");
    d.step("install:Nova:home");
    d.step("tap:Set");
    d.step("wait:400");
    // the launcher is not resumed under the system's chooser, so it asks nothing over the tip screen
    assertTrue(d.current() instanceof DefaultLaunchGuideTipsActivity);
    assertEquals(null, d.find(d.root(), "#dialog_message"));
  }
}
