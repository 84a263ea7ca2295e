/*
 * Callback told of a new duration, given in seconds.
 */
package app.launcher;

public interface DurationListener {
    void onDurationChanged(long seconds);
}
