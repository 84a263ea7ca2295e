/*
 * Contract reporting whether long-press drag and item swipe are enabled.
 */
package app.launcher;

public interface DragSwipeFlags {

    boolean isLongPressDragEnabled();

    boolean isItemViewSwipeEnabled();
}
