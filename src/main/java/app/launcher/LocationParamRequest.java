/*
 * Extends the base request the same way as LocatedParamRequest. After the base parameters, a
 * non-null location appends longitude, latitude, altitude, bearing as accuracy, and radius, in
 * that order. A null location adds nothing.
 */
package app.launcher;

import android.content.Context;

public abstract class LocationParamRequest extends BaseParamRequest {
    private LocationHelper.LocationInfo location;

    public LocationParamRequest(Context context, LocationHelper.LocationInfo location) {
        super(context);
        this.location = location;
    }

    @Override
    protected StringBuilder buildParams() {
        StringBuilder buffer = super.buildParams();

        //bssid 和 cellId 传空值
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
