package app.launcher;

import java.util.List;

/**
 * Expandable Node, which should contains many ExpandableChild
 */
public interface ExpandableNode<C extends ExpandableChild> extends RecyclerListItem {
    /**
     * May return null. ExpandableGroup.getChildCount treats null as zero children.
     */
    List<C> getChildren();
    boolean hasChildren();
}
