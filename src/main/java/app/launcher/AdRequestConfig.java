/*
 * Holds the parameters of one ad request, builds and encrypts the request JSON for AdFetchRequest,
 * and decides between fill and no-fill when the reply arrives. A filled reply is logged as
 * fill_data and then stored whole, encrypted and compressed, in the cache directory under a name
 * derived from the ad position. Every other outcome is logged as no_fill.
 */
package app.launcher;

import android.content.Context;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告拉取请求配置参数。
 * <p>
 * 封装构建广告请求所需的参数（应用 ID、广告位标识、来源标识等），
 * 负责拼装并加密请求 JSON、解析广告数据并写入文件缓存。
 */
public class AdRequestConfig {

    private Context context;
    private String appId;
    private String key;
    private boolean ready;
    private String adPosition;
    private String fromSource;
    private boolean isPackage;

    public AdRequestConfig(Context ctx, String appId, String key, String position, String fromSource, boolean isFuLi) {
        this.appId = appId;
        this.key = key;
        this.adPosition = position;
        // Only the application context is kept, so a config held for a long time does not retain
        // an Activity.
        this.context = ctx.getApplicationContext();
        this.fromSource = fromSource;
        this.isPackage = isFuLi;
    }

    /**
     * 构建请求 JSON，包含公共参数和 app/position 字段
     */
    public String buildRequestJson() {
        try {
            JSONObject jo = new JSONObject();
            // The key argument is passed as the gaid parameter. The app and position fields are
            // put after the common fields, so they overwrite any common field with the same name.
            jo = PublicInfo.addCommonParams(context, jo, key);
            jo.put("app", appId);
            jo.put("position", adPosition);
            return jo.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 将请求 JSON 用 AES 加密后返回 Base64 字符串
     */
    public String encryptRequest() {
        try {
            // A null from buildRequestJson makes encrypt throw, and that becomes a null return
            // here.
            return AesCipher.encrypt(buildRequestJson(), "cbJxp7qiJh8QcbLM");
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * 解析响应 JSON，提取广告信息并写入文件缓存。
     * code=0 且包含有效广告时返回 true，并进行埋点上报。
     */
    public boolean parseResponse(JSONObject jo) {
        String errorMsg = "";
        // code stays -1 when the field is absent. A code other than 0, or an empty or missing ads
        // array, logs no_fill with an empty message. A missing data object logs "no full", and an
        // exception logs its message.
        int code = -1;
        try {
            code = JsonUtils2.getInt(jo, "code", -1);
            if (code == 0) {
                JSONObject dataJson = JsonUtils2.getJsonObject(jo, "data");
                if (dataJson != null) {
                    JSONArray ads = JsonUtils2.getJsonArray(dataJson, "ads");
                    if(ads != null && ads.length() > 0){
                        String firstApp = "";
                        try {
                            JSONObject first = ads.getJSONObject(0);
                            firstApp = JsonUtils2.getString(first, "app", "");
                        } catch (Exception e) {
                        }
                        AdEventLogger.logFillData(fromSource, adPosition, code, ads.length(), isPackage, firstApp);
                        // The cache lifetime defaults to 3600000 ms (one hour) unless
                        // data.expireTime is present.
                        long expire = 3600000;
                        expire = JsonUtils2.getLong(dataJson, "expireTime", expire);
                        String cacheName = KeyProvider.getKey(adPosition);
                        File dat = new File(CacheDirectory.getCacheDir(context), cacheName);
                        String content = jo.toString();
                        String encContent = AesCipher.encrypt(content, "cbJxp7qiJh8QcbLM");
                        // The write result is not checked, so true means ads were present, not
                        // that they were cached. An exception thrown in this block after fill_data
                        // was logged still ends in a no_fill event and a return of false.
                        FileCache.writeCompressed(dat, encContent, expire);
                        return true;
                    }
                }else{
                    errorMsg = "no full";
                }
            }
        } catch (Exception e) {
            errorMsg = e.getMessage();
        }
        AdEventLogger.logNoFill(fromSource, adPosition, code, errorMsg);
        return false;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public String getFromSource() {
        return fromSource;
    }
}
