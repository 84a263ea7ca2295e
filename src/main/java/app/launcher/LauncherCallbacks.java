package app.launcher;

/**
 * The drag controller as the views that follow drags see it: they register to hear when drags
 * start and end.
 */
public interface LauncherCallbacks {
    /** Hears every drag start and end. */
    interface DragListener {
        void onDragStart(DropTarget.DragObject item, DragOptions options);

        void onDragEnd();
    }

    /** Held until the current drag ends, then released. */
    interface Listener {
        void release();
    }

    void addDragListener(DragListener listener);

    void removeDragListener(DragListener listener);

    void addDragListener(DragCallbacks callbacks);

    void addListener(Listener listener);

    void removeListener(Listener listener);
}
