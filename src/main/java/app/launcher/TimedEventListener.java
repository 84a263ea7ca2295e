/*
 * Callback interface: onFinish signals completion, and onEvent reports a named event with a
 * duration.
 */
package app.launcher;

public interface TimedEventListener {
    void onFinish();

    void onEvent(String event, long duration);
}
