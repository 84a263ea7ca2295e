package app.launcher;

/**
 * Told when the video renderer has finished a frame.
 */
public interface CompletionListener {
    void onFinished();
}
