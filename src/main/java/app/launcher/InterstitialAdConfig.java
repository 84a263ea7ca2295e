package app.launcher;

/**
 * The options of an interstitial slot: its load timeout and the strategy to ask for.
 */
public class InterstitialAdConfig extends AdOption {
    public static class Builder {
        private final InterstitialAdConfig config = new InterstitialAdConfig();

        public Builder setTimeout(long timeoutMs) {
            config.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setStrategy(String strategy) {
            config.strategy = strategy;
            return this;
        }

        public InterstitialAdConfig build() {
            return config;
        }
    }
}
