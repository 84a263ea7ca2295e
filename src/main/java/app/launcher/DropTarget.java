package app.launcher;

import android.graphics.Rect;
import android.view.View;

/**
 * A place an icon can be dropped on: a workspace page, a folder, the delete target.
 */
public interface DropTarget {

    /** A drag in progress: where the finger is, what is dragged and from where. */
    class DragObject {
        public int x = -1;
        public int y = -1;
        public int xOffset = -1;
        public int yOffset = -1;
        /** The item being dragged (a BadgeNode). */
        public Object dragInfo;
        /** The view the drag started from. */
        public View view;
        public DragView dragView;
        public DragSource dragSource;
        public boolean dragComplete;
        public boolean cancelled;
        /** True while the drop's outcome is not settled yet. */
        public boolean pending;
        /** Run after the drop's animation ends. */
        public Runnable postAnimationRunnable;
    }

    boolean isDropEnabled();

    boolean acceptDrop(DragObject d);

    void onDrop(DragObject d);

    void onDragEnter(DragObject d);

    void onDragOver(DragObject d);

    void onDragExit(DragObject d);

    /** The target's bounds in the drag layer. */
    void getHitRectRelativeToDragLayer(Rect outRect);
}
