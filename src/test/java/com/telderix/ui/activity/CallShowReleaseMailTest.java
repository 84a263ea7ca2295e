/*
 * Drives the call-show catalogue to the video-submission page and checks that its send button
 * starts a mail intent only after the agreement box is ticked. After the first, unticked tap, the
 * main looper is idled so that a start posted by that tap would be recorded before the test
 * asserts that none happened.
 */
package com.telderix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call show: submitting one's own video by mail, once the agreement is ticked. */
@RunWith(RobolectricTestRunner.class)
public class CallShowReleaseMailTest {

  @Test
  public void theMailGoesOutOnlyWithTheAgreementTicked() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Device d = CallShowPermissionGuideTest.openCatalogue();
    d.step("tap:Cancel");
    d.await(() -> d.find(d.root(), "Send us your video") != null);
    d.step("tap:Send us your video");
    assertTrue(d.current() instanceof CallShowReleaseMailActivity);
    d.tap("#btn_upgrade");
    shadowOf(Looper.getMainLooper()).idle();
    // Null means the unticked tap started nothing, so the intent read after the second tap can
    // only come from that tap.
    assertNull(shadowOf(app).getNextStartedActivity());
    d.step("tap:#tv_check");
    d.tap("#btn_upgrade");
    Intent mail = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:contact@mail.example", mail.getDataString());
  }
}
