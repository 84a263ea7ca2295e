package app.launcher;

/**
 * One ad request to one network source: where it is shown, which source fills it, how long the
 * load may take and how long the ad stays valid.
 */
public class AdParams {
    public String placementId;
    public String adUnitId;
    public String placementKey;
    public String adUnitKey;
    public String serverTag;
    public String adapterClassName;
    public String sourceTag;
    public String sourceKey;
    public String sourceName;
    public AdType adType;
    public int layoutType;
    public int version;
    public int weight;
    public int priority;
    public boolean enableFlagA;
    public boolean enableFlagB;
    public boolean enableFlagC;
    public long timeoutMs;
    public long cacheExpiry;
    public long requestTimeout;
    public String expireTime;
    public long expiredMillis;
    public String extraConfig;
    public String extraParams;
    public String extraFlags;

    /** The key its load results are reported under: unit and source. */
    public String getReportKey() {
        return adUnitKey + "#" + sourceKey;
    }
}
