package app.launcher;

/**
 * Delivers one value. Views get their presenter through it.
 */
public interface ValueCallback2<T> {
    void onValue(T value);
}
