package app.launcher;

/**
 * Receives the result of a keyed background load: onKeyedEvent on the worker thread, then
 * onKeyedResult on the main thread.
 */
public abstract class KeyedHolder<T> {

    public void onKeyedEvent(int code, String message, T result) {
    }

    public void onKeyedResult(int code, String message, T result) {
    }
}
