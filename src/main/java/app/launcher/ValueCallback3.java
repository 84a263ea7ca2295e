package app.launcher;

/**
 * Receives the new position as an int.
 */
public interface ValueCallback3 {
    void onPositionChanged(int position);
}
