/*
 * Drives the call screen's dialer with a Device that skips the home screen. It grants
 * READ_PHONE_STATE, accepts the agreement and rings a number, then sets the shadow telephony state
 * to off-hook to mark the call answered. The test checks that the timer advances a second per
 * second, that a keypad press plays its DTMF tone and that the hands-free button turns the
 * speakerphone on. It then checks that the timer still counts after the user goes home and comes
 * back.
 */
package com.telderix.display.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import app.launcher.R;
import android.Manifest;
import android.app.Application;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

/** The call screen's dialer: the call timer once the call is answered, the keypad's tones, the speaker. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallDialerTest {

  /**
   * Sends one touch at (1, 1) with its down time and event time both now; a down followed by an up
   * makes a key press.
   */
  private static void touch(View v, int action) {
    long now = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
  }

  @Test
  public void anAnsweredCallCountsItsTimeTheKeypadPlaysItsTonesAndTheSpeakerTurnsOn() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    d.agree();
    d.step("ring:5550123");
    assertTrue(d.current() instanceof PhoneCallActivity);

    shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK); // answered
    d.follow();
    TextView state = d.current().findViewById(R.id.dialer_call_state);
    assertEquals("00:00", state.getText().toString());
    d.step("wait:1000");
    assertEquals("00:01", state.getText().toString());

    View five = d.find(d.root(), "5");
    touch(five, MotionEvent.ACTION_DOWN);
    touch(five, MotionEvent.ACTION_UP);
    // Only the first recorded tone is read, so this expects no tone to have been played earlier in
    // the test.
    assertEquals(ToneGenerator.TONE_DTMF_5, ShadowToneGenerator.getPlayedTones().get(0).type());

    d.step("tap:#dialer_handfree");
    assertTrue(app.getSystemService(AudioManager.class).isSpeakerphoneOn());

    // The user leaves the call screen and comes back to it: the timer still counts a second a second.
    d.step("home");
    d.current().finish();
    d.follow();
    state = d.current().findViewById(R.id.dialer_call_state);
    // substring(3) keeps the seconds of the mm:ss text: "00:07" gives 7, so 8 is expected after
    // the next second.
    int before = Integer.parseInt(state.getText().toString().substring(3));
    d.step("wait:1000");
    assertEquals(before + 1, Integer.parseInt(state.getText().toString().substring(3)));
  }
}
