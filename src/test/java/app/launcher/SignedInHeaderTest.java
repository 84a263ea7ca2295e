package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.elbelix.customize.activity.ThemeMainActivity;
import org.ellalor.account.ui.view.LoginActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The theme centre's "Mine" header shows the user signed in with Google or Account Kit instead of the sign-in entry. */
@RunWith(RobolectricTestRunner.class)
public class SignedInHeaderTest {

  /** The app keeps the account in memory for its process (ContextHelper): the next test starts signed out. */
  @After
  public void signOut() {
    ContextHelper.setLoginInfo(null, null);
  }

  @Test
  public void aUserSignedInWithGoogleSeesTheirNameInTheHeader() throws InterruptedException {
    Device d = AccountSignInTest.signIn("ann@example.org", "Google");
    // the token comes from a background task
    d.await(() -> d.current() instanceof ThemeMainActivity);
    assertNotNull(AccountSignInTest.find(d, "Ann"));
    assertNull(AccountSignInTest.find(d, "Sign in"));
  }

  @Test
  public void thePhoneWayTakesAPhoneNumberOnly() {
    Device d = AccountSignInTest.signIn("ann@example.org", "Phone");
    assertEquals(LoginActivity.class, d.current().getClass());
    assertNotNull(AccountSignInTest.find(d, "You are not signed in: not a phone number"));
    AccountSignInTest.tapInActivity(d, "#account_login_contact");
    d.type("+1 555 0100");
    AccountSignInTest.tapInActivity(d, "Phone");
    assertNotNull(AccountSignInTest.find(d, "Ann"));
    assertEquals("6:+1 555 0100", ContextHelper.getLoginInfo(d.current()).uid);
  }
}
