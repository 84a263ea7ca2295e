package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import com.elbelix.customize.activity.ThemeMainActivity;
import org.ellalor.account.ui.view.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in from the theme centre's "Mine" header, through the sign-in screen, and sign-out from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

  @Test
  public void signInWithFacebookShowsTheUserInTheHeaderAndSignOutTakesThemOff() {
    Device d = signIn("ann@example.org", "Facebook");
    assertEquals(ThemeMainActivity.class, d.current().getClass());
    assertNotNull(find(d, "Ann"));
    assertEquals("Ann", ContextHelper.getLoginInfo(d.current()).nickName);

    tapInActivity(d, "#titie_tv");
    assertEquals(LoginActivity.class, d.current().getClass());
    assertNotNull(find(d, "Signed in as Ann"));
    tapInActivity(d, "Sign out");
    assertEquals(ThemeMainActivity.class, d.current().getClass());
    assertNotNull(find(d, "Sign in"));
  }

  /** The theme centre's "Mine" header tapped, then the name "Ann" and the e-mail or phone entered and the way picked. */
  static Device signIn(String contact, String way) {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    d.step("tap:Theme");
    // the theme store's requests crash on their blank bodies and a crash dialog may cover the
    // screen (not this job's): tap the theme centre's own views
    tapInActivity(d, "Mine");
    tapInActivity(d, "#titie_tv");
    assertEquals(LoginActivity.class, d.current().getClass());
    tapInActivity(d, "#account_login_name");
    d.type("Ann");
    tapInActivity(d, "#account_login_contact");
    d.type(contact);
    tapInActivity(d, way);
    return d;
  }

  static View find(Device d, String what) {
    return d.find(d.current().getWindow().getDecorView(), what);
  }

  static void tapInActivity(Device d, String what) {
    View v = find(d, what);
    while (!v.isClickable()) v = (View) v.getParent();
    v.performClick();
    d.follow();
  }
}
