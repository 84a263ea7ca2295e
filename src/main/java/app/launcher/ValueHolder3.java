/*
 * A plain mutable holder for one value, without synchronization; FloatWindowGuide keeps its
 * instance here.
 */
package app.launcher;

public class ValueHolder3<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
