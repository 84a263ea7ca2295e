package app.launcher;

/**
 * Holds the providers the search module works with, set once at start: recommended apps, the
 * search channel and engine, and the event logger.
 */
public class ProviderRegistry2 {
    private static RecommendAppProvider recommendAppProvider;
    private static ChannelProvider channelProvider;
    private static SearchStatsLogger loggerProvider;

    public static void setProviders(RecommendAppProvider recommendApps, ChannelProvider channel, SearchStatsLogger logger) {
        recommendAppProvider = recommendApps;
        channelProvider = channel;
        loggerProvider = logger;
    }

    public static RecommendAppProvider getRecommendAppProvider() {
        return recommendAppProvider;
    }

    public static ChannelProvider getChannelProvider() {
        return channelProvider;
    }

    public static SearchStatsLogger getLoggerProvider() {
        return loggerProvider;
    }
}
