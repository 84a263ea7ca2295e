package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.FacebookActivity;
import org.ellalor.share.sms.ui.FBShareActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Facebook share from a plug-in page: the Facebook share page opens and the Facebook SDK (started
 * by its init provider, and on a first launch by the deferred app-link fetch too) opens its share
 * dialog, the web feed dialog, as no Facebook app is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

  @Test
  public void facebookShareOpensTheFacebookShareDialog() {
    Application app = RuntimeEnvironment.getApplication();
    // a normal permission, which the system grants at install (the SDK checks it)
    shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
    Device d = new Device(app);
    WebViewPlugin.Bridge page = AppShareTest.signedInPage(d);
    page.exec("RewardPlugin", "share", AppShareTest.share("com.facebook.katana"), "cb1");
    Intent fbPage = shadowOf(app).getNextStartedActivity();
    assertEquals(FBShareActivity.class.getName(), fbPage.getComponent().getClassName());
    d.start(fbPage);
    Intent dialog = shadowOf(app).getNextStartedActivity();
    assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
    Bundle args = dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
    assertEquals("feed", args.getString("action"));
    assertEquals("http://invite.example/a", args.getBundle("params").getString("link"));
  }
}
