package app.launcher;

import android.content.Context;

/**
 * The search channel the launcher reports: the name of the engine in use for a position.
 */
public interface ChannelProvider {
    String getChannel(Context context, String key);

    /** The name the settings report asks by: the same engine name. */
    default String getDefaultSearch(Context context, String key) {
        return getChannel(context, key);
    }

    void initialize();
}
