/*
 * Forwards trade events and their bundles to the "trade_module" tracker fetched when the class
 * loads, and sends nothing if that tracker is null.
 */
package app.launcher;

import android.os.Bundle;

public class TradeReporter {

    private static StatsTracker tracker = TrackerApi.getTracker("trade_module");

    public static void reportTradeEvent(int i, Bundle bundle) {
        StatsTracker statsTracker = tracker;
        if (statsTracker != null) {
            statsTracker.sendEvent(i, bundle);
        }
    }
}
