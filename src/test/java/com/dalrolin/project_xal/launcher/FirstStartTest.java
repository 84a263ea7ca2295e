/*
 * Runs two first-run tests, each clearing the stored agreement first. One resolves HOME, builds
 * the launcher, steps through the guide's start and usage-skip buttons, then builds the launcher
 * from the next intent and looks for an app icon. The other opens home through Device, waits for
 * the guide's policy line and checks its two links and the page the terms link opens.
 */
package com.dalrolin.project_xal.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import app.launcher.Device;
import app.launcher.LicenseManager;
import com.dalrolin.project_xal.launcher.guide.InitialGuideActivity;
import com.dalrolin.xallauncher.LauncherModel;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new user: HOME shows the agreement guide; agreeing opens the home screen with the device's apps. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

  @Test
  public void agreeingOnTheGuideOpensHomeWithTheInstalledApps() {
    Application app = RuntimeEnvironment.getApplication();
    // A new user: the app keeps an agreement tapped by an earlier test of this JVM in memory.
    LicenseManager.getInstance(app).setAgreed(app, false);
    new Device(app).installApps();
    Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    assertEquals(LauncherActivity.class.getName(),
        app.getPackageManager().resolveActivity(home, 0).activityInfo.name);

    Robolectric.buildActivity(LauncherActivity.class, home).setup();
    // Robolectric records started activities instead of running them, so the guide is taken from
    // that queue and built by hand below.
    Intent guide = shadowOf(app).getNextStartedActivity();
    assertEquals(InitialGuideActivity.class.getName(), guide.getComponent().getClassName());

    InitialGuideActivity guideActivity = Robolectric.buildActivity(InitialGuideActivity.class, guide).setup().get();
    guideActivity.findViewById(R.id.guide_start).performClick();
    // the usage page comes in as the clock moves, frame by frame
    for (int i = 0; i < 100 && guideActivity.findViewById(R.id.guide_usage_skip) == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(15));
    }
    guideActivity.findViewById(R.id.guide_usage_skip).performClick(); // usage access is off on a new phone
    // Runs posted work so that the start caused by the click is recorded before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    Intent next = shadowOf(app).getNextStartedActivity();
    // Resolving through the package manager makes the check hold whether the intent names the
    // class or only matches its filter.
    assertEquals(LauncherActivity.class.getName(),
        app.getPackageManager().resolveActivity(next, 0).activityInfo.name);

    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
    // The worker looper runs first and then the main one, so anything the worker posts back is
    // also run before the icon search.
    shadowOf(LauncherModel.getWorkerLooper()).idle();
    shadowOf(Looper.getMainLooper()).idle();
    ArrayList<View> icons = new ArrayList<>();
    // Searching from the root view covers the whole window, and the flag matches content
    // descriptions as well as text.
    launcher.findViewById(R.id.workspace).getRootView()
        .findViewsWithText(icons, "Mail", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    assertFalse(icons.isEmpty());
  }

  @Test
  public void theGuidesPolicyLineLinksThePrivacyPolicyAndTheTerms() {
    Application app = RuntimeEnvironment.getApplication();
    LicenseManager.getInstance(app).setAgreed(app, false);
    Device d = new Device(app);
    d.home();
    TextView policy = (TextView) d.await("#guide_policy"); // shown once the welcome animation ends
    Spanned text = (Spanned) policy.getText();
    URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
    // The links are taken in the order getSpans returns them; the test expects the privacy link
    // first and the terms link second.
    assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    assertEquals("Terms of Service", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
    links[1].onClick(policy);
    Intent page = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    // Only the end of the page address is checked.
    assertTrue(page.getDataString().endsWith("&versionCode=136&type=7"));
  }
}
