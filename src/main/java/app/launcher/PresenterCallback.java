/*
 * Single-method callback through which a value, such as a presenter, is handed to its view.
 */
package app.launcher;

public interface PresenterCallback<T> {
    void onValue(T value);
}
