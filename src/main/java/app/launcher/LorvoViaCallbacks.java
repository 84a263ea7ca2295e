package app.launcher;

import android.os.Bundle;

/**
 * Sends the smart screen's statistics events on as the app's bundle events.
 */
public class LorvoViaCallbacks implements AnalyticsDispatcher.EventListener {
    @Override
    public void onEvent(int eventId, Bundle params) {
        LauncherStatsReporter.reportBundleEvent(eventId, params);
    }
}
