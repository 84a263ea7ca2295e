package app.launcher;

import java.util.List;

/**
 * What a network loader is configured with: the source, the slot, its timeout and cache life,
 * the server's extras and the tracking addresses.
 */
public class BaseAdParams {
    public String placementId;
    public String placementName;
    public String networkName;
    public String sourceId;
    public int sourceType;
    public String serverExtras;
    public String cacheKey;
    public long timeoutMs;
    public long cacheLifetimeMs;
    public long loadedTimeMs;
    public List<String> impressionTrackers;
    public List<String> clickTrackers;

    /** The key its events are counted under: slot and source. */
    public String getStatsKey() {
        return placementId + "#" + sourceId;
    }
}
