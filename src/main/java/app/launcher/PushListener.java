package app.launcher;

import android.os.Bundle;

/**
 * Receives the push client's statistics events (PushStatsReporter).
 */
public interface PushListener {
    void onEvent(int eventId, Bundle params);
}
