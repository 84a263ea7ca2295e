package app.launcher;

/**
 * How an ad loader loads: its timeout (0 for the source default), no cache life of its own, the
 * strategy key it asks the strategy server with, and the third loading flag, off.
 */
public abstract class AdOption {
    long timeoutMs;
    String strategy;

    public boolean isEnableFlagC() {
        return false;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public long getCacheExpiry() {
        return 0;
    }

    public String getStrategyKey() {
        return strategy;
    }
}
