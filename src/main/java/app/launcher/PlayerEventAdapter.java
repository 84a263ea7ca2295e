/*
 * Empty implementations of every VideoPlayerCallback method, so a subclass overrides only the
 * events it needs; each default ignores its arguments.
 */
package app.launcher;

import android.media.MediaPlayer;

public abstract class PlayerEventAdapter implements VideoPlayerCallback {
    @Override
    public void onPreparing() {}

    @Override
    public void onError(int what, int extra) {}

    @Override
    public void onPlayerReady(MediaPlayer player) {}

    @Override
    public void onBufferingChanged(boolean buffering) {}

    @Override
    public void onCompletion() {}
}
