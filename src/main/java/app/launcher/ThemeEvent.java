/*
 * Immutable event carrying an int index; this constructor sets both payload fields to null.
 */
package app.launcher;

public class ThemeEvent {
    public final int index;
    public final Object first;
    public final Object second;

    public ThemeEvent(int index) {
        this.index = index;
        this.first = null;
        this.second = null;
    }
}
