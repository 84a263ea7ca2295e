package app.launcher;

/**
 * Receives click and long-click callbacks carrying an item type and the row item.
 */
public abstract class CleanerItemClickListener {

    public abstract void onItemClicked(int type, CleanerListItem item);

    public abstract void onItemLongClicked(int type, CleanerListItem item);
}
