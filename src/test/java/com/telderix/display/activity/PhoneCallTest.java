package com.telderix.display.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.Manifest;
import android.app.Application;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import app.launcher.SettingsPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** Call show: a ringing phone opens the call screen with the caller's number; hanging up ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCallTest.HangingUpTelecom.class)
public class PhoneCallTest {

  /** The telecom service as a phone has it: ending the call leaves the phone idle. */
  @Implements(TelecomManager.class)
  public static class HangingUpTelecom extends ShadowTelecomManager {
    @Implementation
    @Override
    public boolean endCall() {
      phone(RuntimeEnvironment.getApplication()).setCallState(TelephonyManager.CALL_STATE_IDLE);
      return true;
    }
  }

  private static org.robolectric.shadows.ShadowTelephonyManager phone(Application app) {
    return shadowOf(app.getSystemService(TelephonyManager.class));
  }

  /**
   * One test: the app keeps the agreement for its process, so the phone listener is registered by
   * the agreement only in the first test of a JVM.
   */
  @Test
  public void aRingingPhoneShowsTheCallerHangingUpEndsItAndWithCallShowOffNothingOpens() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    // the phone permissions granted, as the call show's guide asks for them; then the agreement
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS);
    d.agree();
    d.step("ring:5550123");
    assertTrue(d.current() instanceof PhoneCallActivity);
    assertNotNull(d.find(d.root(), "5550123"));
    d.step("tap:#dialer_hangup");
    assertFalse(d.current() instanceof PhoneCallActivity);

    SettingsPrefs.setEnabled(app, false);
    d.step("ring:5550123");
    assertFalse(d.current() instanceof PhoneCallActivity);
  }
}
