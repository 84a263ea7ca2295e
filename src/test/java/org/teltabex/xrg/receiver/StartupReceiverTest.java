package org.teltabex.xrg.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.os.Looper;
import app.launcher.StatsReporter;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system's connectivity broadcast reaches the manifest's StartupReceiver, which reports the connection. */
@RunWith(RobolectricTestRunner.class)
public class StartupReceiverTest {

  @Test
  public void connectivityChangeWhileConnectedIsReported() throws Exception {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    d.agreeIfAsked();
    d.step("broadcast:android.net.conn.CONNECTIVITY_CHANGE");
    shadowOf(Looper.getMainLooper()).idle();
    Field pending = StatsReporter.class.getDeclaredField("pending");
    pending.setAccessible(true);
    String events = String.valueOf(pending.get(StatsReporter.getInstance()));
    assertTrue(events, events.contains("net_connectivity_bn"));
  }
}
