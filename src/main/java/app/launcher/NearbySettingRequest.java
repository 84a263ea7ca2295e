/*
 * Location-aware request with encryption on. Its response is URL-decoded, Base64-decoded,
 * decrypted by IoUtils with the KeyProvider key and parsed as JSON. When error_code is 0,
 * data.hide is stored in DiscoveryPrefs. buildParams also keeps the assembled parameter string,
 * which getParams returns.
 */
package app.launcher;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbySettingRequest extends LocatedParamRequest {
    private String params;

    public NearbySettingRequest(Context context, LocationHelper.LocationInfo location) {
        super(context, location);
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public boolean needsEncryption() {
        return true;
    }

    @Override
    protected StringBuilder buildParams() {
        StringBuilder buffer = super.buildParams();

        // This string is saved before buildBody URL-encodes it, so getParams returns the raw query
        // string rather than the encoded body that is sent.
        setParams(buffer.toString());

        return buffer;
    }

    @Override
    public boolean handleResponse(String responseStr) {
        String key = KeyProvider.getKey();
        boolean handle = false;
        try {
            if (null != responseStr) {
                responseStr = URLDecoder.decode(responseStr, "UTF-8");
                // Flag 2 is Base64.NO_WRAP. When decrypt returns null the text becomes empty and
                // parsing is skipped, yet handle is still true.
                byte[] base64 = Base64.decode(responseStr, 2);
                base64 = IoUtils.decrypt(base64, key);
                responseStr = null == base64 ? "" : new String(base64);
                handle = true;
            }
        } catch (UnsupportedEncodingException e) {
        }
        //是网络返回json数据
        if (responseStr != null && !responseStr.equals("")) {
            parseResult(responseStr);
        }

        return handle;
    }

    private void parseResult(String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            // A missing or non-integer error_code throws JSONException. The exception is caught,
            // so nothing is stored.
            int errorCode = json.getInt("error_code");
            if (errorCode == 0) {
                JSONObject data = json.optJSONObject("data");
                int hide = data.getInt("hide");
                DiscoveryPrefs.putInt("sp_key_discovery_nearby_setting_is_visible", hide);
            }
        } catch (JSONException e) {
        }
    }
}
