package app.launcher;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * A view that items are dragged out of and may come back to (the drawer): told how the drag goes
 * and asked whether it takes the item back.
 */
public interface DragCallbacks {
    boolean isDragEnabled();

    void onAttached(DragCallbacks dragLogic);

    void onDragStart(DropTarget.DragObject item, PointF point);

    void onDragMove(DropTarget.DragObject item);

    void onDragExit(DropTarget.DragObject item);

    void onDragCancelled(DropTarget.DragObject item);

    void onDragEnd();

    boolean acceptsItem(DropTarget.DragObject item);

    void animateBack(DropTarget.DragObject item);

    void updateDragBounds(Rect bounds);
}
