package app.launcher;

import android.os.Bundle;

/**
 * Receives the push client's statistics events (StatsReporter4).
 */
public interface PushListener {
    void onEvent(int eventId, Bundle params);
}
