/*
 * Mutable request settings shared by an AdLoader and its worker loader. While loading, the group
 * loader writes serverTag, layoutType and nextGroupIndex into this object, and each per-group
 * worker reads them.
 */
package app.launcher;

public class RequestConfig {

    public int layoutType;

    public int version = 1;

    public String placementKey;  // placementId

    public String adUnitKey;  // adUnitId

    public AdConfig.ConfigB configB;

    public AdConfig.ConfigC configC;

    public String serverTag;

    public String extraData;

    public boolean enableFlagA;
    public boolean enableFlagB;
    public boolean enableFlagC;

    public long timeoutMs; //超时设置
    public int nextGroupIndex;
    public long cacheExpiry;
}
