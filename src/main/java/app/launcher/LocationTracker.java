/*
 * Keeps one process-wide record of the device position from the network provider. It persists
 * latitude, longitude, accuracy and altitude as strings in the default SharedPreferences.
 * requestLocation registers a listener and also checks the last known fix; whichever fix comes
 * first is saved, updates are removed and an alarm to AlarmReceiver is set one day ahead. deInit
 * cancels that alarm and the listener. The getters return an in-memory copy loaded from
 * preferences on first use, and the setters keep memory and preferences in step.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.velsania.incubator.news.requests.AlarmReceiver;

import java.util.concurrent.TimeUnit;

public class LocationTracker {

  /**
   * Minimum time between network updates passed to requestLocationUpdates; the listener removes
   * itself after its first non-null fix.
   */
  private static final long updateIntervalMillis = TimeUnit.HOURS.toMillis(1);
  /**
   * Delay from the moment updates stop until AlarmReceiver fires.
   */
  private static final long alarmIntervalMillis = TimeUnit.DAYS.toMillis(1);

  private LocationManager locationManager;

  /**
   * The holder class is loaded on the first getInstance call, so the constructor, which needs
   * ContentConfig's context, runs then and only once.
   */
  static class InstanceHolder {
    private static LocationTracker INSTANCE = new LocationTracker();
  }

  private String latitude = null;
  private String longitude = null;
  private String altitude = null;
  private String accuracy = null;

  private LocationListener locationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      if (location != null) {
        Context ctx = ContentConfig.getInstance().getContext();
        saveLocation(ctx, location);
        stopUpdates(ctx);
      }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
  };

  /**
   * One editor is created in the constructor and reused by every setter; each change is applied
   * right away.
   */
  private SharedPreferences prefs;
  private SharedPreferences.Editor prefsEditor;

  @SuppressLint("CommitPrefEdits")
  private LocationTracker() {
    prefs = PreferenceManager.getDefaultSharedPreferences(ContentConfig.getInstance().getContext());
    prefsEditor = prefs.edit();
  }

  public static LocationTracker getInstance() {
    return InstanceHolder.INSTANCE;
  }

  // 尝试使用网络定位，1小时更新1次
  public void requestLocation() {
    Context ctx = ContentConfig.getInstance().getContext();
    // The manager is fetched once and kept until deInit clears it.
    if (null == locationManager) {
      locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    }
    if (null == locationManager) {
      return;
    }
    Location location = null;
    try {
      if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        // Minimum distance is 0, so only the hourly interval limits updates. Any exception here,
        // such as a SecurityException when location permission is missing, is swallowed and leaves
        // location null, so nothing is saved or scheduled.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                updateIntervalMillis, 0, locationListener);
      }
      location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    } catch (Exception ignore) {
    }
    // A cached fix ends the request at once: the listener is removed and the next-day alarm is
    // set, just as when the listener receives a fix.
    if (null != location) {
      stopUpdates(ctx);
      saveLocation(ctx, location);
    }
  }

  private void scheduleAlarm(Context ctx) {
    AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(ctx, AlarmReceiver.class);
    // Request code 1001 with FLAG_UPDATE_CURRENT means each call replaces the same pending alarm
    // rather than adding another. deInit builds the identical PendingIntent so that cancel matches
    // it.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // ELAPSED_REALTIME alarms are measured against the time since boot
    long next = SystemClock.elapsedRealtime() + alarmIntervalMillis;
    try {
      // Before KitKat, set is exact. From M, setExactAndAllowWhileIdle also fires while the device
      // is in Doze. Between them, setExact keeps exact timing. Failures are only logged.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, next, pendingIntent);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, next, pendingIntent);
      } else {
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, next, pendingIntent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void stopUpdates(Context ctx) {
    if (locationManager != null) {
      locationManager.removeUpdates(locationListener);
    }

    // Every stop schedules the next alarm, so each successful fix leads to one alarm a day later.
    scheduleAlarm(ctx);
  }

  private void saveLocation(Context ctx, Location location) {
    double latitude = location.getLatitude();
    double longitude = location.getLongitude();

    setLatitude(latitude, false);
    setLongitude(longitude, false);

    // When the fix lacks accuracy or altitude, the stored value is removed; Float.MAX_VALUE is
    // ignored because clear is true.
    if (location.hasAccuracy()) {
      setAccuracy(location.getAccuracy(), false);
    } else {
      setAccuracy(Float.MAX_VALUE, true);
    }

    if (location.hasAltitude()) {
      setAltitude(location.getAltitude(), false);
    } else {
      setAltitude(Float.MAX_VALUE, true);
    }
  }

  public void deInit() {
    Context ctx = ContentConfig.getInstance().getContext();
    AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(ctx, AlarmReceiver.class);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager.cancel(pendingIntent);

    if (locationManager != null) {
      locationManager.removeUpdates(locationListener);
    }
    locationManager = null;
  }

  public String getLatitude() {
    // Null means the value is not yet cached. If preferences have no key, it stays null and
    // preferences are read again on the next call.
    if (null == latitude) {
      latitude = prefs.getString("latitude", null);
    }
    return latitude;
  }

  public void setLatitude(double latitude, boolean clear) {
    if (clear) {
      prefsEditor.remove("latitude").apply();
      this.latitude = null;
    } else {
      // Stored as the string form of the double, so 31.5 becomes "31.5"; the same form is kept in
      // memory.
      prefsEditor.putString("latitude", "" + latitude).apply();
      this.latitude = "" + latitude;
    }
  }

  public String getLongitude() {
    if (null == longitude) {
      longitude = prefs.getString("longitude", null);
    }
    return longitude;
  }

  public void setLongitude(double longitude, boolean clear) {
    if (clear) {
      prefsEditor.remove("longitude").apply();
      this.longitude = null;
    } else {
      prefsEditor.putString("longitude", "" + longitude).apply();
      this.longitude = "" + longitude;
    }
  }

  public String getAltitude() {
    if (null == altitude) {
      altitude = prefs.getString("altitude", null);
    }
    return altitude;
  }

  public void setAltitude(double altitude, boolean clear) {
    if (clear) {
      prefsEditor.remove("altitude").apply();
      this.altitude = null;
    } else {
      prefsEditor.putString("altitude", "" + altitude).apply();
      this.altitude = "" + altitude;
    }
  }

  public String getAccuracy() {
    if (null == accuracy) {
      accuracy = prefs.getString("accuracy", null);
    }
    return accuracy;
  }

  public void setAccuracy(float accuracy, boolean clear) {
    if (clear) {
      prefsEditor.remove("accuracy").apply();
      this.accuracy = null;
    } else {
      prefsEditor.putString("accuracy", "" + accuracy).apply();
      this.accuracy = "" + accuracy;
    }
  }
}
