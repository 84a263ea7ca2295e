/*
 * Gives the location shadow an enabled network provider with a last known fix, opens the news feed
 * from the home screen and checks that the fix's latitude lands as a string in the default shared
 * preferences. It then finds the alarm scheduled for AlarmReceiver, swaps the last known fix and
 * fires that alarm, expecting the stored latitude and longitude to follow the new fix.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import com.velsania.incubator.news.FeedWork;
import com.velsania.incubator.news.requests.AlarmReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

  /**
   * A network-provider reading at lat, lon with 500 m accuracy.
   */
  private static Location fix(double lat, double lon) {
    Location l = new Location(LocationManager.NETWORK_PROVIDER);
    l.setLatitude(lat);
    l.setLongitude(lon);
    l.setAccuracy(500f);
    return l;
  }

  /** The feed's request takes a network fix; the daily alarm it arms takes a fresh one. */
  @Test
  public void theFeedTakesANetworkFixAndTheDailyAlarmRenewsIt() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Permission and provider are set before the home screen starts, so the feed's first request
    // already finds the first fix.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(48.5, 2.25));
    Device d = Device.onHomeScreen(app);
    d.step("tap:Newspage");
    FeedWork.settle();
    assertEquals("48.5", PreferenceManager.getDefaultSharedPreferences(app).getString("latitude", null));

    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    PendingIntent daily = null;
    // Every scheduled alarm is checked, and the one whose saved intent targets AlarmReceiver is
    // kept; a later match would replace an earlier one.
    for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
      if (a.operation != null && AlarmReceiver.class.getName().equals(
          shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
        daily = a.operation;
      }
    }
    assertNotNull(daily);
    // The second fix differs in both coordinates, with a negative longitude, so the values saved
    // after the alarm can only come from a fresh read.
    locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(51.25, -0.5));
    daily.send();
    d.follow(); // the broadcast waits behind a pending layout (a feed image's) till the display's next frame
    assertEquals("51.25", PreferenceManager.getDefaultSharedPreferences(app).getString("latitude", null));
    assertEquals("-0.5", PreferenceManager.getDefaultSharedPreferences(app).getString("longitude", null));
  }
}
