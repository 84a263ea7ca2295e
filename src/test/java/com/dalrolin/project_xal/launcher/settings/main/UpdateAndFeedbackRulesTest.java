/*
 * Checks two rules of the settings home against a stub service server: an update check that finds
 * the installed version code on the server shows the up-to-date toast and sets no new-version
 * flag, and the feedback form refuses to send empty text. settings() hands the started server back
 * through a one-element array because its return value is the Device. The agreement is forgotten
 * before and after each test.
 */
package com.dalrolin.project_xal.launcher.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.launcher.Device;
import app.launcher.AppIdentity;
import app.launcher.UpdateChecker;
import com.dalrolin.project_xal.launcher.settings.feedback.FeedbackActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.ServiceServer;

/** The update check's answer when the app is already the newest, and the feedback form's empty-text rule. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndFeedbackRulesTest {

  @Before
  @After
  public void freshAgreement() throws Exception {
    SettingsHomeTest.forgetAgreement();
  }

  /**
   * server is an out-parameter: slot 0 receives the started server so the caller can read what it
   * received.
   */
  private Device settings(File updateData, ServiceServer[] server) throws Exception {
    Device d = new Device(RuntimeEnvironment.getApplication());
    d.installApps();
    server[0] = ServiceServer.startForApp(updateData);
    d.agreeIfAsked();
    d.step("tap:Settings");
    return d;
  }

  @Test
  public void sameVersionOnTheServerIsUpToDateWithNoBadge() throws Exception {
    File data = File.createTempFile("update", ".properties");
    data.deleteOnExit();
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    // Writes a single line of the form package.version_code=installed code, so the server offers
    // exactly the running version; ISO 8859-1 is the encoding Properties.load uses for a byte
    // stream.
    Files.write(data.toPath(), (pkg + ".version_code=" + AppIdentity.getVersionCode() + "\n")
        .getBytes(StandardCharsets.ISO_8859_1));
    Device d = settings(data, new ServiceServer[1]);
    d.step("tap:Check for update");
    // The check's answer is awaited with join before the latest toast is read.
    SettingsHomeTest.join("update-check");
    assertEquals("You have the newest version", ShadowToast.getTextOfLatestToast());
    assertFalse(UpdateChecker.hasNewVersion(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void emptyFeedbackIsNotSent() throws Exception {
    ServiceServer[] server = new ServiceServer[1];
    Device d = settings(ServiceServer.DATA, server);
    d.step("tap:Feedback & help");
    // The send button is tapped by its view id with the text still empty.
    d.step("tap:#feedback_send");
    assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());
    // Staying on the feedback screen and an empty feedback list at the server together show
    // nothing was sent.
    assertTrue(d.current() instanceof FeedbackActivity);
    assertTrue(server[0].getFeedback().isEmpty());
  }
}
