package app.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import akata.ohio.v7.appcompat.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme centre's "Mine" header shows the signed-in user instead of the sign-in entry. */
@RunWith(RobolectricTestRunner.class)
public class SignedInHeaderTest {

  @Test
  public void aSignedInUserSeesTheirNameInTheHeader() {
    Device d = Device.onHomeScreen(RuntimeEnvironment.getApplication());
    // bound as a login method binds the account server's answer (the sign-in stand-in signs nobody in)
    AdView account = new AdView();
    account.uid = "u1";
    account.nickName = "Ann";
    account.avatar = "http://127.0.0.1:1/ann.png";
    account.bind(RuntimeEnvironment.getApplication(), false);
    d.step("tap:Theme");
    AccountSignInTest.tapInActivity(d, "Mine");
    assertNotNull(d.find(d.current().getWindow().getDecorView(), "Ann"));
    assertNull(d.find(d.current().getWindow().getDecorView(), "Sign in"));
  }

}
