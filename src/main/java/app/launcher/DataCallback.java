/*
 * Generic single-method callback that hands one value of type T to its implementer.
 */
package app.launcher;

public interface DataCallback<T> {
    void onResult(T value);
}
