package app.launcher;

import android.content.Context;

/**
 * Search panel analytics. Its events already reach the stats reporter through
 * GlobalSearchStatistics, registered with ProviderRegistry2 before this runs, so there is
 * nothing more to set up.
 */
public class AnalyticsInitializer {
    public AnalyticsInitializer(Context context) {
    }
}
