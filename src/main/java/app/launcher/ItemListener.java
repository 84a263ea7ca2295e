/*
 * Callback that receives two swapped icon items and an index.
 */
package app.launcher;

public interface ItemListener {
    void onItemSwapped(IconItem one, int index, IconItem two);
}
