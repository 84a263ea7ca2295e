package app.launcher;

/**
 * The options of a native ad slot: the strategy to ask for, and retry, refresh and preload
 * settings. Image preloading (flags A and B) stays off unless set.
 */
public class NativeAdConfig extends AdOption {
    long retryDelay;
    long refreshDelay;
    boolean autoRefresh;
    boolean preload;
    boolean flagA;
    boolean flagB;

    public boolean isFlagAEnabled() {
        return flagA;
    }

    public boolean isFlagBEnabled() {
        return flagB;
    }

    public AdConfig.ConfigB getConfigB() {
        return AdConfig.ConfigB.UN_KNOW;
    }

    public AdConfig.ConfigC getConfigC() {
        return null;
    }

    public static class Builder {
        private final NativeAdConfig config = new NativeAdConfig();

        public Builder setRetryDelay(long delay) {
            config.retryDelay = delay;
            return this;
        }

        public Builder setRefreshDelay(long delay) {
            config.refreshDelay = delay;
            return this;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            config.autoRefresh = autoRefresh;
            return this;
        }

        public Builder setPreload(boolean preload) {
            config.preload = preload;
            return this;
        }

        public Builder setStrategy(String strategy) {
            config.strategy = strategy;
            return this;
        }

        public NativeAdConfig build() {
            return config;
        }
    }
}
