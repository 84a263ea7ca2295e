/*
 * Callback with a single method that receives an integer position.
 */
package app.launcher;

public interface PositionCallback {
    void onPositionChanged(int position);
}
