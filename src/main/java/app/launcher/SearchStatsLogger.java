package app.launcher;

import android.os.Bundle;

/** Where the search module sends its statistics events. */
public interface SearchStatsLogger {
    void logEvent(int event, Bundle bundle);
}
