/*
 * Callback that shows text for a duration and records category and action events.
 */
package app.launcher;

public interface TextSink {
    void showText(CharSequence text, int duration);

    void recordEvent(String category, String action);
}
