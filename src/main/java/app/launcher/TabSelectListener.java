/*
 * Notified with the 0-based position of the tapped tab in HotwordTabAdapter.
 */
package app.launcher;

public interface TabSelectListener {
    void onTabSelected(int index);
}
