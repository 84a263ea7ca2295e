/*
 * Reads the last network-provider location fix and copies the fields of a LocationSnapshot built
 * from it into a LocationInfo.
 */
package app.launcher;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {

    /**
     * Plain holder that only this outer class can create, because the constructor is private;
     * buildLocationInfo fills it.
     */
    public static class LocationInfo {
        public double altitude;
        public double bearing;
        public double latitude;
        public double longitude;
        public double radius;

        private LocationInfo() {
            // Overwritten by buildLocationInfo, which copies every field.
            this.altitude = -1.0d;
        }
    }

    public static Location getLastLocation(Context ctx) {
        try {
            // Any exception, such as a SecurityException for a missing location permission, yields
            // null.
            return ((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation("network");
        } catch (Exception e) {
            return null;
        }
    }

    public static LocationInfo getLocationInfo(Context ctx) {
        return buildLocationInfo(ctx, getLastLocation(ctx));
    }

    public static LocationInfo buildLocationInfo(Context ctx, Location lastLocation) {
        LocationInfo locationInfo = new LocationInfo();
        // lastLocation may be null here when no fix was found; the snapshot is built from it as
        // given.
        LocationSnapshot location = LocationSnapshot.fromLocation(ctx, lastLocation);
        locationInfo.latitude = location.latitude;
        locationInfo.longitude = location.longitude;
        locationInfo.radius = location.radius;
        locationInfo.altitude = location.altitude;
        locationInfo.bearing = location.bearing;
        return locationInfo;
    }
}
