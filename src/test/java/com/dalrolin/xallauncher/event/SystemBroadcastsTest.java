/*
 * Sends system broadcasts to the app and checks the receivers' effects: boot completed, an install
 * referrer naming a theme package or not, package removal with and without replacing, and a push
 * message. send() broadcasts and then runs the main looper so the receivers have finished before
 * any assertion. sent() scans every broadcast the app context sent, in order, for the first with a
 * given action, and returns null if none has it. Locked apps are added and committed through
 * LockedAppStore before the removal is sent.
 */
package com.dalrolin.xallauncher.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.launcher.LockedAppStore;
import app.launcher.StatsTracker;
import com.dalrolin.project_xal.launcher.settings.main.SettingsHomeTest;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The broadcasts the system sends to the app's declared receivers, and what each one does. */
@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private void send(Intent intent) {
    app.sendBroadcast(intent);
    // Without idling the main looper the broadcast would still be queued and no receiver would
    // have run when the test checks.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The test's own broadcasts are recorded too, so an action is looked up that the test itself
   * never sends.
   */
  private Intent sent(String action) {
    for (Intent i : shadowOf(app).getBroadcastIntents()) {
      if (action.equals(i.getAction())) return i;
    }
    return null;
  }

  @Test
  public void bootCompletedMarksTheSystemReadyAndTellsTheApp() {
    // The system property is cleared first so the readiness check starts false, as the next
    // assertion checks.
    System.clearProperty("KEY.com.s10cool.xallauncher.SYSTEM_READY.PROP");
    assertFalse(UniversalBroadcastReceiver.isSystemReady());
    send(new Intent(Intent.ACTION_BOOT_COMPLETED));
    assertTrue(UniversalBroadcastReceiver.isSystemReady());
    Intent ready = sent("com.dalrolin.xallauncher.SYSTEM_READY");
    assertNotNull(ready);
    // The ready broadcast is limited to this app's own package.
    assertEquals(app.getPackageName(), ready.getPackage());
  }

  @Test
  public void playReferrerActivatesTheThemeAppItNames() {
    // The af_siteid parameter names the theme package: the activation goes to that package and
    // carries this app's package name in "packagename".
    send(new Intent("com.android.vending.INSTALL_REFERRER")
        .putExtra("referrer", "utm_source=store&af_siteid=com.lanvavik.theme.blue"));
    Intent activate = sent("theme_activate_launcher");
    assertNotNull(activate);
    assertEquals("com.lanvavik.theme.blue", activate.getPackage());
    assertEquals(app.getPackageName(), activate.getStringExtra("packagename"));
  }

  @Test
  public void referrerOfAnotherAppActivatesNothing() {
    // af_siteid names org.example.game here, and the two parameters come in the reverse order of
    // the previous test; no activation may follow.
    send(new Intent("com.android.vending.INSTALL_REFERRER")
        .putExtra("referrer", "af_siteid=org.example.game&utm_source=store"));
    assertNull(sent("theme_activate_launcher"));
  }

  @Test
  public void updatedAppStaysLocked() {
    LockedAppStore.addLocked("org.example.notes");
    LockedAppStore.commit();
    // EXTRA_REPLACING true marks the removal as part of an update, so the lock must survive it.
    send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.notes"))
        .putExtra(Intent.EXTRA_REPLACING, true));
    assertTrue(LockedAppStore.isLocked("org.example.notes"));
  }

  @Test
  public void uninstalledAppLeavesTheLockedList() {
    LockedAppStore.addLocked("org.example.mail");
    LockedAppStore.commit();
    // Without EXTRA_REPLACING the removal is an uninstall and the package must leave the locked
    // list.
    send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.mail")));
    assertFalse(LockedAppStore.isLocked("org.example.mail"));
  }

  @Test
  public void pushMessageIsCountedAsAWakeUp() throws Exception {
    // The agreement is forgotten and then accepted on a fresh Device before the push, and
    // forgotten again at the end so later tests meet it unanswered.
    SettingsHomeTest.forgetAgreement();
    Device d = new Device(app);
    d.installApps();
    d.agree();
    send(new Intent("com.google.android.c2dm.intent.RECEIVE"));
    // StatsTracker's private records list is read by reflection; each record is a Bundle, and the
    // push counts only when one record has name_s push_wake_up_app and trigger_s receive_msg.
    Field records = StatsTracker.class.getDeclaredField("records");
    records.setAccessible(true);
    boolean counted = false;
    for (Bundle b : (List<Bundle>) records.get(StatsTracker.getInstance("launcher"))) {
      // |= keeps counted true once any record matches, whatever follows it.
      counted |= "push_wake_up_app".equals(b.getString("name_s")) && "receive_msg".equals(b.getString("trigger_s"));
    }
    assertTrue(counted);
    SettingsHomeTest.forgetAgreement();
  }
}
