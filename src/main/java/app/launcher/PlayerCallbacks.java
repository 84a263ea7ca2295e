/*
 * Groups the callback interfaces that player controls hold: readiness, playback start, start,
 * pause and finish notices, and clicks that a callback takes over.
 */
package app.launcher;

import android.view.View;

public interface PlayerCallbacks {
    interface ReadyCallback {
        void onReady();
    }

    interface ControlsCallback {
        void onFinish();

        void onStart();

        void onPause();
    }

    interface PlaybackListener {
        void onPlaybackStart();
    }

    interface ClickCallback {
        void onClick(View contentView);
    }
}
