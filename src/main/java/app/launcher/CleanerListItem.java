package app.launcher;

/**
 * Row contract: getItemType picks the holder layout in CleanerListAdapter.
 */
public interface CleanerListItem {
    int getItemType();
}
