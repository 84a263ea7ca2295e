/*
 * Wraps a value that must not be null, rejecting null at construction with
 * IllegalArgumentException.
 */
package app.launcher;

class NonNullWrapper<T> {
    final T value;

    NonNullWrapper(T arg) {
        if (arg == null) {
            throw new IllegalArgumentException("Wrapped Object can not be null.");
        }
        this.value = arg;
    }
}
