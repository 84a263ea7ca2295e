/*
 * Callback receiving how many audio results are shown and whether more exist.
 */
package app.launcher;

public interface AudioCountListener {
    void onCountChanged(int count, boolean hasMore);
}
