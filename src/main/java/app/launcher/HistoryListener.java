/*
 * Callbacks HistoryAdapter makes when a long press starts edit mode and when a row is clicked.
 */
package app.launcher;

public abstract interface HistoryListener {

    public abstract void onEditStart();

    public abstract void onItemClick(HistoryItem item);
}
