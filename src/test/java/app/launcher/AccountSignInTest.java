package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import akata.ohio.v7.appcompat.Device;
import android.view.View;
import com.elbelix.customize.activity.ThemeMainActivity;
import org.ellalor.account.ui.view.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in from the theme centre's "Mine" header: the sign-in screen opens and closes back to the header. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

  @Test
  public void signInFromTheThemeCentreHeaderOpensTheSignInScreen() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("tap:Theme");
    // the theme store's requests crash on their blank bodies and a crash dialog may cover the
    // screen (not this job's): tap the theme centre's own views
    tapInActivity(d, "Mine");
    tapInActivity(d, "#titie_tv");
    assertEquals(LoginActivity.class, d.current().getClass());
    tapInActivity(d, "#account_login_close");
    assertEquals(ThemeMainActivity.class, d.current().getClass());
    assertNotNull(d.find(d.current().getWindow().getDecorView(), "Sign in"));
  }

  static void tapInActivity(Device d, String what) {
    View v = d.find(d.current().getWindow().getDecorView(), what);
    while (!v.isClickable()) v = (View) v.getParent();
    v.performClick();
    d.follow();
  }
}
