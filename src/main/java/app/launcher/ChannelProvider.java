package app.launcher;

import android.content.Context;

/**
 * The search channel the launcher reports: the name of the engine in use for a position.
 */
public interface ChannelProvider {
    String getChannel(Context context, String key);

    /** The engine in use for the position: the channel, as the settings report names it. */
    default String getDefaultSearch(Context context, String key) {
        return getChannel(context, key);
    }

    void initialize();
}
