/*
 * Checks that a stored active-days value, once its update broadcast has been handled, switches the
 * active-day flag on.
 */
package app.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the agreement the launcher's setup listens for user-tag updates and keeps the active-day flag in line. */
@RunWith(RobolectricTestRunner.class)
public class ActiveDayTrackerTest {

  @Test
  public void reachingTheActiveDaysThresholdIsStored() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = new Device(app);
    d.installApps();
    d.agree();
    // The flag starts off after the agreement, so the later assertion shows a change and not a
    // leftover value.
    assertFalse(ControlStatus.isDayAchieved(app));
    PreferenceUtils.getPreferences(app, "u_tag").edit().putString("activeDays", "3").commit();
    // The receiver runs only when the main looper is idled on the next line.
    app.sendBroadcast(new Intent(UserTagSdk.actionUpdate));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ControlStatus.isDayAchieved(app));
  }
}
