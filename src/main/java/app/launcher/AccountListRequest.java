package app.launcher;

import android.content.Context;
import android.text.TextUtils;

/**
 * Asks the nearby server for the people around the location. A reply is kept as the nearby cache
 * and its accounts go into the profile's items; replies are read as plain JSON.
 */
public class AccountListRequest extends LocatedParamRequest {
    private RadarProfile profile;
    private String params;

    public AccountListRequest(Context context, LocationHelper.LocationInfo location) {
        super(context, location);
    }

    public void setProfile(RadarProfile profile) {
        this.profile = profile;
    }

    public String getParams() {
        return params;
    }

    @Override
    protected StringBuilder buildParams() {
        StringBuilder buffer = super.buildParams();
        params = buffer.toString();
        return buffer;
    }

    @Override
    public boolean handleResponse(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return false;
        }
        FileStore.writeCompressed(NearbyRequests.getCacheFile(context), responseStr);
        if (profile != null) {
            NearbyRequests.parseAccounts(responseStr, profile);
        }
        return true;
    }
}
