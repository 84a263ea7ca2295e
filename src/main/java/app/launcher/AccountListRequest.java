package app.launcher;

import android.content.Context;
import android.text.TextUtils;

/**
 * Asks the nearby server for the people around the location. A reply is kept as the nearby cache
 * and its accounts go into the listener's items; replies are read as plain JSON.
 */
public class AccountListRequest extends LocatedParamRequest {
    private RadarProfile listener;
    private String params;

    public AccountListRequest(Context context, LocationHelper.LocationInfo location) {
        super(context, location);
    }

    public void setListener(RadarProfile listener) {
        this.listener = listener;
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
        if (listener != null) {
            NearbyRequests.parseAccounts(responseStr, listener);
        }
        return true;
    }
}
