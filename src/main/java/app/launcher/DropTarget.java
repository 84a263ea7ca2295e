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
        /** The controller running this drag. */
        public DragController dragController;

        /** The centre of the dragged picture, into loc. */
        public float[] getVisualCenter(float[] loc) {
            if (loc == null) {
                loc = new float[2];
            }
            int width = dragView == null ? 0 : dragView.getMeasuredWidth();
            int height = dragView == null ? 0 : dragView.getMeasuredHeight();
            loc[0] = x - xOffset + width / 2f;
            loc[1] = y - yOffset + height / 2f;
            return loc;
        }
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
