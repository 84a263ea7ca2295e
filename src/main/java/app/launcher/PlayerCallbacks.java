package app.launcher;

import android.view.View;

/**
 * Hooks set on PlayerControls; FaceBookControls fires ControlsCallback from player state events.
 */
public interface PlayerCallbacks {
    interface ReadyCallback {
        void onReady();
    }

    interface ControlsCallback {
        void onPlayFinished();

        void onPlayStarted();

        void onPlayPaused();
    }

    interface ClickCallback {
        void onClick(View contentView);
    }
}
