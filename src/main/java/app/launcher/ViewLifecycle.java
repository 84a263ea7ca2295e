package app.launcher;

import android.os.Bundle;

/**
 * A screen hosted in the launcher told when it is shown (start, with the state it was opened
 * with) and hidden (pause when it stays, stop when it goes).
 */
public interface ViewLifecycle {
    void start();

    void restoreState(Bundle state);

    void pause();

    void stop();
}
