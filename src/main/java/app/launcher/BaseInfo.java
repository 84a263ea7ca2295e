/*
 * Serializable holder of a store request's sender details, filled by BaseInfoFactory through its
 * setters; fields left unset stay null, false or 0.
 */
package app.launcher;

import java.io.Serializable;
import java.util.List;

/**
 * Who sends a store request: the SDK module, the app (product, channel, version, client) and the
 * user's country and locale, plus the action the request asks for.
 */
public class BaseInfo implements Serializable {
    private String module;
    /**
     * setTags stores the caller's list itself, so later changes to that list show here.
     */
    private List<String> tags;
    private String productId;
    private String channelId;
    private String versionName;
    private String clientId;
    private String deviceId;
    /**
     * Copied from the debug argument of BaseInfoFactory.create.
     */
    private boolean debug;
    private String extra;
    /**
     * Country and locale are kept as the strings passed in; nothing here checks their format.
     */
    private String country;
    private String locale;
    /**
     * The action named by the caller; nothing here limits its values.
     */
    private String action;
    /**
     * BaseInfoFactory fills osVersion, model and packageName from the device rather than from its
     * caller.
     */
    private int osVersion;
    private String model;
    /**
     * Null when the factory got no Context.
     */
    private String packageName;

    /**
     * Accessors only read or assign their field, with no validation or defaulting.
     */
    public String getModule() { return module; }
    public void setModule(String module) { this.module = module; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public boolean isDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getLocale() { return locale; }
    public void setLocale(String locale) { this.locale = locale; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public int getOsVersion() { return osVersion; }
    public void setOsVersion(int osVersion) { this.osVersion = osVersion; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
}
