package com.dalrolin.xallauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.launcher.AllAppsEntry;
import app.launcher.BadgeComponentItem;
import app.launcher.BadgeNode;
import app.launcher.DropTarget;
import app.launcher.FolderInfo;

/**
 * "Remove" at the top of the screen while an icon is dragged: an icon dropped on it leaves the
 * home screen (the app itself stays installed).
 */
public class DeleteDropTarget extends TextView implements DropTarget {
    protected Launcher launcher;

    public DeleteDropTarget(Context context) {
        super(context);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Removes the item from the home screen: its view goes and its database row is deleted. */
    public static void removeItem(Launcher launcher, BadgeNode item, View view) {
        removeItem(launcher, item, view, true);
    }

    public static void removeItem(Launcher launcher, BadgeNode item, View view, boolean deleteFromDb) {
        if (item == null) {
            return;
        }
        if (item instanceof BadgeComponentItem && ((BadgeComponentItem) item).owner != null) {
            ((BadgeComponentItem) item).owner.removeItem((BadgeComponentItem) item);
        } else if (view != null && view.getParent() != null && view.getParent().getParent() instanceof CellLayout) {
            ((CellLayout) view.getParent().getParent()).removeViewFromCells(view);
        } else if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (deleteFromDb) {
            LauncherModel.deleteItemFromDatabase(launcher, item);
        }
    }

    /** Removes the item when it may be removed; false for items that stay (apps of the drawer). */
    public static boolean confirmDelete(Launcher launcher, BadgeNode item, View view) {
        if (!willAcceptDrop(item)) {
            return false;
        }
        removeItem(launcher, item, view, true);
        return true;
    }

    /** Shortcuts and folders can be removed; the drawer's apps cannot. */
    public static boolean willAcceptDrop(Object info) {
        return (info instanceof BadgeComponentItem && !(info instanceof AllAppsEntry)) || info instanceof FolderInfo;
    }

    @Override
    public boolean isDropEnabled() {
        return getVisibility() == VISIBLE && isShown();
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return willAcceptDrop(d.dragInfo);
    }

    @Override
    public void onDrop(DragObject d) {
        removeItem(launcher, (BadgeNode) d.dragInfo, d.view, true);
    }

    @Override
    public void onDragEnter(DragObject d) {
        setSelected(true);
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        setSelected(false);
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        launcher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
    }
}
