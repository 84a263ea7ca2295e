package app.launcher;

import android.content.Context;

/**
 * Names the search provider (the engine in use) for a position, through the registered channel
 * provider.
 */
public class SearchProviderRegistry {
    private static final SearchProviderRegistry INSTANCE = new SearchProviderRegistry();

    public static SearchProviderRegistry getInstance() {
        return INSTANCE;
    }

    public String getProviderName(Context context, String position) {
        ChannelProvider provider = ProviderRegistry2.getChannelProvider();
        return provider == null ? "" : provider.getChannel(context, position);
    }
}
