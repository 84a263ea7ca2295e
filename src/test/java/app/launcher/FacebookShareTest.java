package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import akata.ohio.v7.appcompat.Device;
import android.app.Application;
import android.content.Intent;
import org.ellalor.share.sms.ui.FBShareActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Facebook share from a plug-in page: the Facebook share page opens; the Facebook SDK is not
 * initialised here (its init provider is not in the manifest), so its dialog can't be made and the
 * page falls back to sending the text to the Facebook app.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

  @Test
  public void facebookShareOpensTheFacebookSharePage() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    WebViewPlugin.Bridge page = AppShareTest.signedInPage(d);
    page.exec("RewardPlugin", "share", AppShareTest.share("com.facebook.katana"), "cb1");
    Intent fbPage = shadowOf(app).getNextStartedActivity();
    assertEquals(FBShareActivity.class.getName(), fbPage.getComponent().getClassName());
    d.start(fbPage);
    Intent send = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("com.facebook.katana", send.getPackage());
    assertEquals("Hi Join us( http://invite.example/a )", send.getStringExtra(Intent.EXTRA_TEXT));
  }
}
