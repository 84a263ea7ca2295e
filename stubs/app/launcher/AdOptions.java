// Stand-in for the ad SDK's (Stark) init options: the ad event filter and the app settings.
package app.launcher;

public final class AdOptions {
    public final AdEventListener eventListener;
    public final AdSettings config;

    private AdOptions(Builder builder) {
        eventListener = builder.eventListener;
        config = builder.config;
    }

    public static final class Builder {
        private AdEventListener eventListener;
        private AdSettings config;

        public Builder setEventListener(AdEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder setConfig(AdSettings config) {
            this.config = config;
            return this;
        }

        public AdOptions build() {
            return new AdOptions(this);
        }
    }
}
