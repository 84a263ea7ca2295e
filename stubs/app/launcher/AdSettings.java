// Stand-in for the ad SDK's (Stark) app settings: channel, app id and version, kept as given.
package app.launcher;

public final class AdSettings {
    public final String channelId;
    public final String appId;
    public final String version;

    private AdSettings(Builder builder) {
        channelId = builder.channelId;
        appId = builder.appId;
        version = builder.version;
    }

    public static final class Builder {
        private String channelId;
        private String appId;
        private String version;

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public AdSettings build() {
            return new AdSettings(this);
        }
    }
}
