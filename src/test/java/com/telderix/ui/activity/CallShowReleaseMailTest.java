package com.telderix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call show: submitting one's own video by mail, once the agreement is ticked. */
@RunWith(RobolectricTestRunner.class)
public class CallShowReleaseMailTest {

  /** The catalogue (with the submit entry) is fetched on a background thread (at most 5 s). */
  private static void await(Device d, BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      d.follow();
    }
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void theMailGoesOutOnlyWithTheAgreementTicked() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    d.startServers();
    d.agree();
    d.step("intent:android.intent.action.VIEW:xapus://launcher/v2/view/callshow/main");
    d.step("tap:Cancel");
    await(d, () -> d.find(d.root(), "Release mail title") != null);
    d.step("tap:Release mail title");
    assertTrue(d.current() instanceof CallShowReleaseMailActivity);
    d.tap("#btn_upgrade");
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(app).getNextStartedActivity());
    d.step("tap:#tv_check");
    d.tap("#btn_upgrade");
    Intent mail = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:contact@mail.example", mail.getDataString());
  }
}
