/*
 * Gathers device and app details into a PublicInfo and writes them into a request JSON as its
 * common fields. create reads the OS level, model, operator, locale, cached country, network type,
 * channel and app version. addCommonParams calls create and copies the results under fixed keys,
 * some of them single letters. AdRequestConfig.buildRequestJson calls addCommonParams first and
 * then adds its own app and position fields.
 */
package app.launcher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求公共参数封装。
 * <p>
 * 包含系统版本、设备信息、渠道数据等请求公共字段。
 */
public class PublicInfo implements Serializable {

    /**
     * ipAddress and isDefault have no setter and are not assigned by create, so they are always
     * null.
     */
    private String apiVersion;
    private String osVersion;
    private String model;
    private String deviceId;
    private String language;
    private String country;
    private String networkType;
    private String ipAddress;
    private String userAgent;
    private String clientId;
    private String channelId;
    private String versionName;
    private String isDefault;
    private String gaid;
    private String pid;

    /**
     * Fixed values sent in every request as appKey, method, version and sign.
     */
    private String appKey = "adclient";
    private String method = "athene.ad.get";
    private String version = "2.0";
    private String sign = "PublicInfo";

    /**
     * The constructor sets only gaid; create fills the other fields through setters.
     */
    public PublicInfo(String gaid) {
        this.gaid = gaid;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getGaid() {
        return gaid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getMethod() {
        return method;
    }

    public String getVersion() {
        return version;
    }

    public String getSign() {
        return sign;
    }

    /**
     * 将公共参数字段写入请求 JSON 对象
     */
    public static JSONObject addCommonParams(Context ctx, JSONObject jo, String gaid) {
        try {
        // Fields read with a null fallback are written as "". The others go in unchanged, and
        // org.json's put removes a key whose value is null, so isdefault, for example, is left
        // out.
        PublicInfo info = create(ctx, gaid);
        if (info != null) {
            jo.put("appKey", info.getAppKey());
            jo.put("method", info.getMethod());
            jo.put("version", info.getVersion());
            jo.put("sign", info.getSign());
            jo.put("v", info.getApiVersion());
            jo.put("o", info.getOsVersion() != null ? info.getOsVersion() : "");
            jo.put("m", info.getModel() != null ? info.getModel() : "");
            jo.put("c", info.getDeviceId() != null ? info.getDeviceId() : "");
            jo.put("l", info.getLanguage() != null ? info.getLanguage() : "");
            jo.put("country", info.getCountry() != null ? info.getCountry() : "");
            jo.put("net", info.getNetworkType());
            jo.put("ipAddress", info.getIpAddress() != null ? info.getIpAddress() : "");
            jo.put("userAgent", info.getUserAgent() != null ? info.getUserAgent() : "");
            jo.put("clientId", info.getClientId());
            jo.put("channelId", info.getChannelId());
            jo.put("versionName", info.getVersionName());
            jo.put("isdefault", info.getIsDefault());
            jo.put("gaid", info.getGaid() != null ? info.getGaid() : "");
            jo.put("pid", info.getPid());
        }
        } catch (JSONException e) {
            // On a JSONException the fields put so far stay in jo, which is the object passed in
            // and is returned in either case.
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * 收集设备/应用公共信息并构造 PublicInfo 对象
     */
    public static PublicInfo create(Context context, String gaid) {
        PublicInfo i = new PublicInfo(gaid);
        String realClientId = "";
        AnalyticsSession.SessionInfo sessionInfo = AnalyticsSession.getSessionInfo();
        // The OS version is the SDK level as text, such as "30". The language is the full locale
        // string, such as "en_US".
        i.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
        i.setModel(String.valueOf(Build.MODEL));
        i.setDeviceId(DeviceIdUtils.getOperator(context));
        i.setLanguage(Locale.getDefault().toString());
        String countryCache = CountryCodeCache.getCountryCode(context);
        // An empty cached code, as when the operator string is unavailable, falls back to the
        // region of the default locale.
        i.setCountry(TextUtils.isEmpty(countryCache) ? Locale.getDefault().getCountry() : countryCache);
        i.setUserAgent(String.valueOf(RandomUtils.nextValue()));
        // A client id is looked up only when gaid is empty; otherwise clientId is sent as "".
        if (TextUtils.isEmpty(gaid)) {
            realClientId = ChannelReader.getClientId(context, "");
        }
        i.setGaid(gaid);
        // update is called only for its own effect; nothing it returns goes into the result.
        if (sessionInfo != null) {
            sessionInfo.update();
        }
        i.setApiVersion(String.valueOf(PackageUtils.getVersionCode(context)));
        i.setNetworkType(String.valueOf(NetworkTypeUtils.getNetworkTypeCode(context)));
        i.setChannelId(String.valueOf(ChannelReader.getChannel(context)));
        i.setVersionName(PackageUtils.getAppVersion(context));
        i.setClientId(realClientId);
        // pid and versionName receive the same PackageUtils.getAppVersion value.
        i.setPid(PackageUtils.getAppVersion(context));
        return i;
    }

}
