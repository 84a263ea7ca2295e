package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Generic share from a plug-in page: ACTION_SEND to the app the page names, or the chooser. */
@RunWith(RobolectricTestRunner.class)
public class AppShareTest {
  /**
   * HOME to the home screen, tapping the agreement guide's Start and the first-launch dialog where
   * they show: the app keeps the agreement for its process, so a test after another in the same
   * JVM finds it given.
   */
  /**
   * The home screen, then a plug-in page with a signed-in user: the account is bound as a login
   * method binds the account server's answer (AccountSignInTest signs in through the screen).
   */
  static WebViewPlugin.Bridge signedInPage(Device d) {
    d.installApps();
    d.agreeIfAsked();
    AdView account = new AdView();
    account.uid = "u1";
    account.bind(RuntimeEnvironment.getApplication(), false);
    return WebPluginPageTest.openPage(d);
  }

  static String share(String pkg) {
    return "{\"sharePackage\":\"" + pkg + "\",\"shareTitle\":\"Hi \",\"shareContent\":\"Join us\","
        + "\"shareLink\":\"http://invite.example/a\"}";
  }

  @Test
  public void shareSendsTheTextToTheNamedAppOrTheChooserAndNothingToAMissingApp() {
    Application app = RuntimeEnvironment.getApplication();
    WebViewPlugin.Bridge page = signedInPage(new Device(app));

    page.exec("RewardPlugin", "share", share("org.example.mail"), "cb1");
    Intent send = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("org.example.mail", send.getPackage());
    assertEquals("Hi ", send.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Hi Join us( http://invite.example/a )", send.getStringExtra(Intent.EXTRA_TEXT));

    page.exec("RewardPlugin", "share", share(""), "cb2");
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, offered.getAction());
    assertNull(offered.getPackage());

    page.exec("RewardPlugin", "share", share("org.example.absent"), "cb3");
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
