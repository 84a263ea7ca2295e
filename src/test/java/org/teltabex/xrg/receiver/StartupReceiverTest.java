/*
 * Drives a simulated device through installing and agreeing, then sends a connectivity broadcast
 * or a Play install referrer, and checks what StatsReporter collected.
 */
package org.teltabex.xrg.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.content.Intent;
import android.os.Looper;
import app.launcher.StatsReporter;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's StartupReceiver: it reports the system's connectivity broadcast and syncs the Play referrer. */
@RunWith(RobolectricTestRunner.class)
public class StartupReceiverTest {

  @Test
  public void connectivityChangeWhileConnectedIsReported() throws Exception {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.agreeIfAsked();
    d.step("broadcast:android.net.conn.CONNECTIVITY_CHANGE");
    shadowOf(Looper.getMainLooper()).idle();
    // The field is private, so it is read by reflection from the singleton.
    Field pending = StatsReporter.class.getDeclaredField("pending");
    pending.setAccessible(true);
    // String.valueOf turns a null field into "null" instead of throwing, and the assertion prints
    // the whole text when the event is missing.
    String events = String.valueOf(pending.get(StatsReporter.getInstance()));
    assertTrue(events, events.contains("net_connectivity_bn"));
  }

  @Test
  public void playReferrerIsSyncedThroughStartupReceiver() {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.agreeIfAsked();
    // Unlike the connectivity case, the referrer broadcast is sent straight through the
    // application instead of through Device.step.
    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=play"));
    d.step("wait:1300");
    // optString returns an empty string when the report has no trigger key, so a missing trigger
    // fails as a value mismatch rather than an exception.
    assertEquals("referrer", StatsReporter.getInstance().buildReport().optString("trigger"));
  }
}
