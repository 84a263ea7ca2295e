package app.launcher;

/**
 * Node to be displayed in recycler view.
 *
 * It will be a nested child under {@link ExpandableGroup}.
 */
public interface ExpandableChild extends RecyclerListItem {
}
