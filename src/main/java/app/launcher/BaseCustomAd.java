package app.launcher;

/**
 * An ad a network loader produced: its config, where it came from, when it loaded, and whether
 * it was shown.
 */
public abstract class BaseCustomAd<H, C> {
    public C config;
    public H channelListView;
    public String networkName;
    public String placementName;
    public String sourceId;
    public String adUnitName;
    public int sourceType;
    public long cacheLifetimeMs;
    public long loadedTimeMs;
    private boolean shown;

    public abstract boolean isExpired();

    public abstract void onShow();

    public abstract void onClick();

    public int getSourceType() {
        return sourceType;
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        shown = true;
        onShow();
    }
}
