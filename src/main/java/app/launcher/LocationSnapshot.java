package app.launcher;

import android.content.Context;
import android.location.Location;

/**
 * The fields of a location fix that the feed requests send; all zero without a fix.
 */
public class LocationSnapshot {
    public double latitude;
    public double longitude;
    public double radius;
    public double altitude;
    public double bearing;

    public static LocationSnapshot fromLocation(Context context, Location location) {
        LocationSnapshot snapshot = new LocationSnapshot();
        if (location != null) {
            snapshot.latitude = location.getLatitude();
            snapshot.longitude = location.getLongitude();
            snapshot.radius = location.getAccuracy();
            snapshot.altitude = location.getAltitude();
            snapshot.bearing = location.getBearing();
        }
        return snapshot;
    }
}
