/*
 * Runs one drag at a time. startDrag puts a DragView under the finger and either announces the
 * start immediately or, when the options defer it, waits in a pre-drag state until the options'
 * callback accepts the distance moved. The drag layer then feeds touch events here. Each move
 * moves the picture, informs DragCallbacks and sends enter, over and exit events to the last-added
 * enabled target under the point. On release the item is offered to the target under the point,
 * the source hears the outcome, and endDrag resets the state and notifies every registry.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dalrolin.xallauncher.DragLayer;

import java.util.ArrayList;

/**
 * Runs a drag: the picture of the icon follows the finger over the drag layer, the drop targets
 * under it are told when it enters, moves and leaves, and on release the first target that
 * accepts the item takes it; its source then hears how the drop ended.
 */
public class DragController implements LauncherCallbacks {
    private final DragLayer dragLayer;
    private final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    private final ArrayList<DragListener> dragListeners = new ArrayList<>();
    private final ArrayList<DragCallbacks> dragCallbacks = new ArrayList<>();
    private final ArrayList<Listener> listeners = new ArrayList<>();
    private final Rect hitRect = new Rect();
    private DropTarget.DragObject dragObject;
    private DragOptions options;
    private DropTarget lastTarget;
    /**
     * True from startDrag until endDrag, including the pre-drag phase; touch events are not
     * handled while it is false.
     */
    private boolean dragging;
    private boolean alreadyOverFolder;
    /**
     * Set while a deferred start waits for the finger to travel far enough. Meanwhile no target or
     * DragCallbacks hears moves, and a release cancels the drag.
     */
    private boolean preDrag;
    private float downX;
    private float downY;
    /**
     * Updated on every down and move, so the widget overload of startDrag begins at the current
     * finger position.
     */
    private int lastX;
    private int lastY;

    public DragController(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
        dragLayer.setup(this);
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Whether the drag has been over an open folder's content (so leaving it closes the folder). */
    public boolean isAlreadyOverFolder() {
        return alreadyOverFolder;
    }

    public void setAlreadyOverFolder(boolean value) {
        alreadyOverFolder = value;
    }

    public void addDropTarget(DropTarget target) {
        // Duplicates are skipped. Targets are searched from the last added backwards, so where hit
        // rectangles overlap the later target wins.
        if (!dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    @Override
    public void addDragListener(DragListener listener) {
        if (!dragListeners.contains(listener)) {
            dragListeners.add(listener);
        }
    }

    @Override
    public void removeDragListener(DragListener listener) {
        dragListeners.remove(listener);
    }

    @Override
    public void addDragListener(DragCallbacks callbacks) {
        if (!dragCallbacks.contains(callbacks)) {
            dragCallbacks.add(callbacks);
        }
    }

    @Override
    public void addListener(Listener listener) {
        // Unlike the other registries, duplicates are allowed here.
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts dragging item from view. The bitmap is the view's picture; (touchX, touchY) the
     * finger in the drag layer. With autoStart off the drag waits until the options'
     * condition says the finger moved far enough.
     */
    public DropTarget.DragObject startDrag(View view, Bitmap bitmap, DragSource source, Object item,
                                           DragOptions dragOptions, int touchX, int touchY) {
        int[] loc = new int[2];
        dragLayer.getLocationInDragLayer(view, loc);
        // Missing options are replaced by defaults, so the rest of the drag can read options
        // without a null check until endDrag clears them.
        options = dragOptions == null ? new DragOptions() : dragOptions;
        dragObject = new DropTarget.DragObject();
        dragObject.dragInfo = item;
        dragObject.view = view;
        dragObject.dragSource = source;
        dragObject.dragController = this;
        alreadyOverFolder = false;
        dragObject.x = touchX;
        dragObject.y = touchY;
        // The offsets are the touch point relative to the view's top-left corner in drag-layer
        // coordinates: a touch at (250, 400) on a view at (200, 360) gives (50, 40). They are
        // passed to DragView along with the picture.
        dragObject.xOffset = touchX - loc[0];
        dragObject.yOffset = touchY - loc[1];
        dragObject.dragView = new DragView(view.getContext(), bitmap, dragObject.xOffset, dragObject.yOffset);
        dragObject.dragView.show(dragLayer, touchX, touchY);
        downX = touchX;
        downY = touchY;
        lastX = touchX;
        lastY = touchY;
        dragging = true;
        // The start is deferred only when autoStart is off and a drag callback exists to decide
        // when it begins; otherwise listeners hear the start right away.
        preDrag = !options.autoStart && options.dragCallback != null;
        if (preDrag) {
            options.dragCallback.onPreDragStart();
        } else {
            notifyDragStart();
        }
        return dragObject;
    }

    /**
     * Starts dragging item from view under the last touch point (a picked-up widget). The image
     * bounds and scale of the picture are those the list shows it with.
     */
    public DropTarget.DragObject startDrag(View view, Bitmap bitmap, DragSource source, Object item,
                                           Rect viewImageBounds, float initialScale, DragOptions dragOptions) {
        // Ignores the image bounds and scale, and uses the last recorded touch point instead of a
        // given one.
        return startDrag(view, bitmap, source, item, dragOptions, lastX, lastY);
    }

    private void notifyDragStart() {
        // Iterates over copies, so a listener may unregister itself during its callback.
        for (DragListener l : new ArrayList<>(dragListeners)) {
            l.onDragStart(dragObject, options);
        }
        for (DragCallbacks c : new ArrayList<>(dragCallbacks)) {
            c.onDragStart(dragObject, new PointF(dragObject.x, dragObject.y));
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = (int) ev.getX();
            lastY = (int) ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            // a lift with no move before it comes here, not to onTouchEvent: it ends the drag too
            return onTouchEvent(ev);
        }
        // Once a drag is running, every event of the gesture is intercepted, so the drag layer's
        // children stop receiving it.
        return dragging;
    }

    /** The last touch point on the drag layer. */
    public int[] getLastTouch() {
        return new int[]{lastX, lastY};
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The release point is applied as a final move first, so targets get enter and
                // exit events for it before the drop is decided.
                onMove(x, y);
                drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void onMove(int x, int y) {
        lastX = x;
        lastY = y;
        dragObject.x = x;
        dragObject.y = y;
        dragObject.dragView.move(x, y);
        // During pre-drag the picture still follows the finger. When the callback accepts the
        // distance, the start is announced and this same move goes on to target handling; for
        // example, moving from (100, 100) to (103, 104) gives a distance of 5.
        if (preDrag) {
            double distance = Math.hypot(x - downX, y - downY);
            if (options.dragCallback.shouldStartDrag(distance)) {
                preDrag = false;
                options.dragCallback.onPreDragEnd();
                notifyDragStart();
            } else {
                return;
            }
        }
        for (DragCallbacks c : dragCallbacks) {
            c.onDragMove(dragObject);
        }
        DropTarget target = findDropTarget(x, y);
        // Enter and exit fire only when the target under the finger changes, while onDragOver
        // fires on every move over a target.
        if (target != lastTarget) {
            if (lastTarget != null) {
                lastTarget.onDragExit(dragObject);
            }
            if (target != null) {
                target.onDragEnter(dragObject);
            }
            lastTarget = target;
        }
        if (target != null) {
            target.onDragOver(dragObject);
        }
    }

    private DropTarget findDropTarget(int x, int y) {
        // Disabled targets are skipped, and the first hit rectangle that contains the point wins.
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRectRelativeToDragLayer(hitRect);
            if (hitRect.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    private void drop(int x, int y) {
        // A release before the drag really started becomes a cancel, so the source hears a drop
        // that was not accepted and has no target.
        if (preDrag) {
            cancelDrag();
            return;
        }
        DropTarget target = findDropTarget(x, y);
        boolean accepted = false;
        dragObject.dragComplete = true;
        if (target != null) {
            // The target gets onDragExit before acceptDrop, just as it would on leaving, and then
            // onDrop only if it accepts.
            target.onDragExit(dragObject);
            if (target.acceptDrop(dragObject)) {
                target.onDrop(dragObject);
                accepted = true;
            }
        }
        // Only a target that is itself a View is passed to the source; otherwise the source gets
        // null, even for an accepted drop.
        View targetView = target instanceof View ? (View) target : null;
        if (dragObject.dragSource != null) {
            dragObject.dragSource.onDropCompleted(targetView, dragObject, accepted, false);
        }
        endDrag();
    }

    public void cancelDrag() {
        // Does nothing when no drag is running, so a repeated cancel or a cancel after a drop has
        // no effect.
        if (!dragging) {
            return;
        }
        if (lastTarget != null) {
            lastTarget.onDragExit(dragObject);
        }
        dragObject.cancelled = true;
        dragObject.dragComplete = true;
        for (DragCallbacks c : new ArrayList<>(dragCallbacks)) {
            c.onDragCancelled(dragObject);
        }
        if (dragObject.dragSource != null) {
            // A cancelled drag is reported to the source as not accepted, with a null target.
            dragObject.dragSource.onDropCompleted(null, dragObject, false, false);
        }
        endDrag();
    }

    private void endDrag() {
        dragging = false;
        lastTarget = null;
        // The picture is removed unless it is the drag layer's animated view, which is left in
        // place.
        if (dragObject != null && dragObject.dragView != null && dragObject.dragView != dragLayer.getAnimatedView()) {
            dragObject.dragView.remove();
        }
        if (options != null && options.dragCallback != null) {
            options.dragCallback.onDragComplete();
        }
        for (DragListener l : new ArrayList<>(dragListeners)) {
            l.onDragEnd();
        }
        for (DragCallbacks c : new ArrayList<>(dragCallbacks)) {
            c.onDragEnd();
        }
        for (Listener l : new ArrayList<>(listeners)) {
            l.release();
        }
        // Each Listener is released and then dropped, so it hears the end of only the current
        // drag.
        listeners.clear();
        // With dragging false and these fields cleared, later touch events are not handled until
        // the next startDrag.
        dragObject = null;
        options = null;
    }
}
