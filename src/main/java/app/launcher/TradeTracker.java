package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports the app's activation: the first start after install tells every registered listener
 * once, and marks it in the "trade_tracker" preferences so later starts don't.
 */
public final class TradeTracker {
    private static final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private TradeTracker() {
    }

    public static void register(EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void start() {
        Context context = LauncherApp.getContext();
        SharedPreferences prefs = PreferenceUtils.getPreferences(context, "trade_tracker");
        if (prefs.getBoolean("activated", false)) {
            return;
        }
        prefs.edit().putBoolean("activated", true).apply();
        for (EventListener listener : listeners) {
            listener.notifyActivated(true);
        }
    }
}
