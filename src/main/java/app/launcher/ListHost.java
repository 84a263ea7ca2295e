/*
 * Contract for a screen that owns a list view, can refresh or clear its items, and reports whether
 * more items exist.
 */
package app.launcher;

import android.widget.ListView;

public interface ListHost {
	public ListView getListView();
    public void notifyDataChanged();
    public void clearItems();
	public boolean hasMoreItems();
}
