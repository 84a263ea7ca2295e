package app.launcher;

import android.os.Bundle;

/**
 * Where the account module's UI logs its events.
 */
public interface LogWatcher {
    void log(int eventId, Bundle params);
}
