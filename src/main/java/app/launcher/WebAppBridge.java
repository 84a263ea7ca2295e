/*
 * Exposes three methods to page JavaScript: a throttled cache clear, a JSON summary of device and
 * app parameters, and a check for an installed package. getInfo turns the query string from
 * CommonParamsBuilder into a map with parseQuery, then copies the non-empty values it knows into a
 * JSONObject. These methods run on the WebView's JavaScript thread, so cacheClean hands the
 * clearing work to TaskExecutor.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.HashMap;

import org.json.JSONObject;

public class WebAppBridge {

    private Context context;
    /**
     * Time of the last accepted clean in milliseconds; the starting value of 0 lets the first call
     * through.
     */
    private long lastCleanTime = 0;

    public WebAppBridge(Context context) {
        this.context = context;
    }

    @SuppressLint("LongLogTag")
    private HashMap<String, String> parseQuery(String queryString) {
        HashMap<String, String> map = new HashMap<>();
        // Pairs without exactly one '=', such as flag or a=b=c, are dropped. Values are not
        // URL-decoded, and a repeated key keeps its last value.
        String[] pairs = queryString.split("&");
        if (pairs != null) {
            for (String pair : pairs) {
                String[] kv = pair.split("=");
                if (kv != null && kv.length == 2) {
                    map.put(kv[0], kv[1]);
                }
            }
        }
        return map;
    }

    @JavascriptInterface
    public void cacheClean() {
        if (context != null) {
            long now = System.currentTimeMillis();
            long interval = now - lastCleanTime;
            // at most one clean per minute
            if (interval < 0L || interval >= 60000L) {
                lastCleanTime = now;
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtils.clearCache(context.getApplicationContext());
                    }
                });
            }
        }
    }

    @JavascriptInterface
    @SuppressLint("LongLogTag")
    public String getInfo() {
        String deviceId = CommonParamsBuilder.getInstance().getDescription(context);
        String queryString = CommonParamsBuilder.getInstance().getQueryString(context);
        // An empty query string returns "" with no desp field, even when a description exists.
        if (TextUtils.isEmpty(queryString)) {
            queryString = "";
        } else {
            HashMap<String, String> params = parseQuery(queryString);
            try {
                String versionCode = params.get("versionCode");
                String versionName = params.get("versionName");
                String model = params.get("model");
                String manufacturer = params.get("manufacturer");
                String sdkInt = params.get("sdk");
                String networkType = params.get("net");
                String countryCode = params.get("ccode");
                String locale = params.get("locale");
                String packageName = params.get("packageName");
                String screenWidth = params.get("screenWidth");
                String screenHeight = params.get("screenHeight");
                String screenDpi = params.get("screenDpi");
                String localTime = params.get("localTime");
                String zone = params.get("localZone");
                // Values stay strings: model=X&sdk=30 gives {"model":"X","sdk":"30"}, plus desp
                // when it is available, and keys not listed here are left out.
                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(deviceId)) {
                    // The description is sent under the key desp.
                    jsonObject.put("desp", deviceId);
                }
                if (!TextUtils.isEmpty(versionCode)) {
                    jsonObject.put("versionCode", versionCode);
                }
                if (!TextUtils.isEmpty(versionName)) {
                    jsonObject.put("versionName", versionName);
                }
                if (!TextUtils.isEmpty(model)) {
                    jsonObject.put("model", model);
                }
                if (!TextUtils.isEmpty(manufacturer)) {
                    jsonObject.put("manufacturer", manufacturer);
                }
                if (!TextUtils.isEmpty(sdkInt)) {
                    jsonObject.put("sdk", sdkInt);
                }
                if (!TextUtils.isEmpty(networkType)) {
                    jsonObject.put("net", networkType);
                }
                if (!TextUtils.isEmpty(countryCode)) {
                    jsonObject.put("ccode", countryCode);
                }
                if (!TextUtils.isEmpty(locale)) {
                    jsonObject.put("locale", locale);
                }
                if (!TextUtils.isEmpty(packageName)) {
                    jsonObject.put("packageName", packageName);
                }
                if (!TextUtils.isEmpty(screenWidth)) {
                    jsonObject.put("screenWidth", screenWidth);
                }
                if (!TextUtils.isEmpty(screenHeight)) {
                    jsonObject.put("screenHeight", screenHeight);
                }
                if (!TextUtils.isEmpty(screenDpi)) {
                    jsonObject.put("screenDpi", screenDpi);
                }
                if (!TextUtils.isEmpty(localTime)) {
                    jsonObject.put("localTime", localTime);
                }
                if (!TextUtils.isEmpty(zone)) {
                    jsonObject.put("localZone", zone);
                }
                return jsonObject.toString();
            } catch (Exception e) {
                return "";
            }
        }
        return queryString;
    }

    @JavascriptInterface
    public boolean isPackageInstalled(String packageName) {
        // An empty or null name gives false without looking up any package.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return PackageUtils.isPackageInstalled(context.getApplicationContext(), packageName);
    }
}
