/*
 * Checks that a channel stored in preferences and announced by the config-changed broadcast ends
 * up as the channel AppIdentity reports.
 */
package org.teltabex.xrg.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.launcher.AppConfig;
import app.launcher.AppIdentity;
import bolts.Task;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start registers the channel receiver; a config change from the registration server brings the new channel in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReceiverTest {

  @Test
  public void aChangedConfigChannelBecomesTheAppsChannel() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // commit writes synchronously, so the new value is already stored when the broadcast is sent.
    app.getSharedPreferences("xrg_app_config", 0).edit().putString("channel", "store_b").commit();
    app.sendBroadcast(new Intent(AppConfig.ACTION_CHANGED));
    // Running the main looper's queue delivers the broadcast to the registered receivers.
    shadowOf(Looper.getMainLooper()).idle();
    ThreadPoolExecutor background = (ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR;
    // Shutting the shared bolts background executor down and waiting lets the tasks already queued
    // on it finish before the assertion. The awaitTermination result is not checked, so after 10
    // seconds the test asserts anyway.
    background.shutdown();
    background.awaitTermination(10, TimeUnit.SECONDS);
    assertEquals("store_b", AppIdentity.getChannel());
  }
}
