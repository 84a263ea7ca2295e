package app.launcher;

/**
 * How an ad loader loads: its timeout and cache life (0 for the source defaults), the strategy
 * key it asks the strategy server with, and the third loading flag.
 */
public interface AdOption {
    boolean isEnableFlagC();

    long getTimeoutMs();

    long getCacheExpiry();

    String getStrategyKey();
}
