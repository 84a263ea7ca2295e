package app.launcher;

/**
 * Item node to be displayed in recycler view.
 */
public interface RecyclerListItem {
    /**
     * The returned value is used directly as the RecyclerView view type, so it must match a holder
     * factory case.
     */
    int getItemType();
}
