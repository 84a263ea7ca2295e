/*
 * Callback interface with one method each for delivering a string, an int or a boolean value.
 */
package app.launcher;

public interface ValueListener {
    void onStringValue(String value);
    void onIntValue(int value);
    void onBooleanValue(boolean flag);
}
