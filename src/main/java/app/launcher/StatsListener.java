package app.launcher;

import android.os.Bundle;

/**
 * Receives each analytics event as an integer event code and a Bundle of string fields.
 */
public interface StatsListener {
    void log(int eventType, Bundle event);
}
