package app.launcher;

import android.view.View;

/**
 * Where a drag starts (the workspace, the drawer, a folder, the shortcuts popup); told how the
 * drop ended.
 */
public interface DragSource {
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean undoSuccess);

    /** The size of the dragged icon relative to a workspace icon. */
    float getIntrinsicIconScaleFactor();

    default boolean supportsFlingToDelete() {
        return false;
    }

    default boolean supportsAppInfoDropTarget() {
        return false;
    }

    default boolean supportsDeleteDropTarget() {
        return true;
    }

    default boolean supportsDragToWorkspace() {
        return true;
    }

    default boolean supportsUninstallDropTarget() {
        return true;
    }

    default boolean supportsDragToFolder() {
        return true;
    }

    default void onFlingToDeleteCompleted() {
    }
}
