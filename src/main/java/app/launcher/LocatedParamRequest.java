/*
 * Appends location fields to the base parameters when a location was given. With a null location
 * the body is exactly the base one. The accuracy field is filled from bearing, and bssid and
 * cellId are always sent empty.
 */
package app.launcher;

import android.content.Context;

public abstract class LocatedParamRequest extends BaseParamRequest {
    private LocationHelper.LocationInfo location;

    public LocatedParamRequest(Context context, LocationHelper.LocationInfo location) {
        super(context);
        this.location = location;
    }

    @Override
    protected StringBuilder buildParams() {
        StringBuilder buffer = super.buildParams();
        if (null != location) {
            buffer.append("&longitude=").append(location.longitude);
            buffer.append("&latitude=").append(location.latitude);
            buffer.append("&altitude=").append(location.altitude);
            buffer.append("&accuracy=").append(location.bearing);
            buffer.append("&radius=").append(location.radius);
            buffer.append("&bssid=").append("");
            buffer.append("&cellId=").append("");
        }

        return buffer;
    }

}
