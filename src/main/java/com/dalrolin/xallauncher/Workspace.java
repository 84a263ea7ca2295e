/*
 * Holds the home screen pages as CellLayout children sorted by screen id, and keeps screenOrder
 * and the screens map in step with the child order. As a drag source, startDrag hides the dragged
 * icon and hands a snapshot of it to the launcher's drag controller; onDropCompleted later shows
 * the icon again or removes it. As a drop target, findDropLayout resolves the dock or the current
 * page and fills targetCell with the cell under the finger. acceptDrop and onDrop both use that
 * result; onDrop then adds the item to a folder, merges two icons into a new folder, or places the
 * item in a cell.
 */
package com.dalrolin.xallauncher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalrolin.project_xal.launcher.base.cell.ChessView;

import java.util.ArrayList;
import java.util.HashMap;

import app.launcher.AllAppsEntry;
import app.launcher.BadgeComponentItem;
import app.launcher.BadgeNode;
import app.launcher.DragOptions;
import app.launcher.DragPreviewRenderer;
import app.launcher.DragSource;
import app.launcher.DropTarget;
import app.launcher.FolderInfo;
import app.launcher.PendingAddItemInfo;
import app.launcher.PendingAddWidgetInfo;
import app.launcher.PendingItem;
import app.launcher.WidgetItemInfo;

/**
 * The home screen's pages, one CellLayout per screen id. Icons are dragged from here and dropped
 * here: on a free cell the icon moves there, on another icon both go into a new folder, on a
 * folder the icon joins it.
 */
public class Workspace extends PagedView implements DropTarget, DragSource {
    public enum State {NORMAL, SPRING_LOADED, OVERVIEW}

    /** Dims the layer behind the pages while a folder is open. */
    public class StateTransitionAnimation {
        /**
         * Only one animator runs at a time; a new call cancels the previous one so two animations
         * never fight over the scrim.
         */
        private ValueAnimator animator;
        private float alpha;

        public void animateBackground(float toAlpha, boolean animated, int duration) {
            if (animator != null) {
                animator.cancel();
            }
            if (!animated) {
                setScrim(toAlpha);
                return;
            }
            // Starting from the last applied alpha keeps a reversal mid-animation continuous.
            animator = ValueAnimator.ofFloat(alpha, toAlpha);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setScrim((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        private void setScrim(float value) {
            alpha = value;
            View layer = launcher == null ? null : launcher.getDragLayer();
            if (layer != null) {
                // Black with alpha value * 255, so 0.5 gives 127.
                layer.setBackgroundColor(Color.argb((int) (value * 255), 0, 0, 0));
            }
        }
    }

    private final ArrayList<Long> screenOrder = new ArrayList<>();
    private final HashMap<Long, CellLayout> screens = new HashMap<>();
    private final StateTransitionAnimation stateTransition = new StateTransitionAnimation();
    /**
     * Written by findDropLayout and findCellForSpan and read right after by acceptDrop and onDrop,
     * which recompute it on every call.
     */
    private final int[] targetCell = new int[2];
    private final int[] tmpXY = new int[2];
    private State state = State.NORMAL;
    private Launcher launcher;
    private boolean ready;
    /**
     * The workspace icon being dragged, hidden for the drag; null when the drag came from another
     * source.
     */
    private View dragSourceView;

    private Object externalDragInfo;
    private DragPreviewRenderer dragPreviewRenderer;

    public Workspace(Context context) {
        super(context);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Launcher launcher) {
        this.launcher = launcher;
        // setup must run before any drag, because the drag and drop methods use launcher without a
        // null check.
        launcher.getDragController().addDropTarget(this);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /** True while the pages animate between states; this workspace changes state at once. */
    public boolean isSwitchingState() {
        return false;
    }

    /** True while the pages are shown zoomed out for editing. */
    public boolean isSpreadMode() {
        return state == State.OVERVIEW;
    }

    /** True once the items are bound to the pages. */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public StateTransitionAnimation getStateTransitionAnimation() {
        return stateTransition;
    }

    /** The first page the model keeps; pages of negative screen id (the smart screen) are left of it. */
    public int getDefaultPageIndex() {
        // With screen ids [-1, 0, 1] this returns 1; when no id is non-negative it returns 0.
        for (int i = 0; i < screenOrder.size(); i++) {
            if (screenOrder.get(i) >= 0) {
                return i;
            }
        }
        return 0;
    }

    public boolean isDefaultPage(int page) {
        return page == getDefaultPageIndex();
    }

    public ArrayList<Long> getScreenOrder() {
        return screenOrder;
    }

    /** Adds an empty page for the screen id, in screen-id order; returns its layout. */
    public CellLayout insertNewScreen(long screenId) {
        CellLayout existing = screens.get(screenId);
        // A screen id that already exists returns its page, so no duplicate page is added.
        if (existing != null) {
            return existing;
        }
        CellLayout layout = new CellLayout(getContext());
        // The grid size is applied only once setup has supplied the launcher; otherwise CellLayout
        // keeps its own default.
        if (launcher != null) {
            app.launcher.DeviceProfile profile = launcher.getDeviceProfile().deviceProfile;
            layout.setGridSize(profile.numColumns, profile.numRows);
        }
        int index = 0;
        // Sorted insert: with ids [-1, 2, 5], inserting 3 gives index 2. This keeps child index
        // equal to screenOrder index, which getScreenIdForPageIndex relies on.
        while (index < screenOrder.size() && screenOrder.get(index) < screenId) {
            index++;
        }
        screenOrder.add(index, screenId);
        screens.put(screenId, layout);
        addView(layout, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    public CellLayout getScreenWithId(long screenId) {
        return screens.get(screenId);
    }

    public long getScreenIdForPageIndex(int index) {
        // Returns -1 for an index outside the pages.
        return index >= 0 && index < screenOrder.size() ? screenOrder.get(index) : -1;
    }

    public int getPageIndexForScreenId(long screenId) {
        // Returns -1 when the id has no page.
        return screenOrder.indexOf(screenId);
    }

    public void removeAllScreens() {
        removeAllViews();
        screens.clear();
        screenOrder.clear();
    }

    /** The icon view of the first item of the given type, or null. */
    public ChessView findViewByItemType(int itemType) {
        // HashMap iteration order is unspecified, so "first" means the first match found, not the
        // leftmost page.
        for (CellLayout layout : screens.values()) {
            for (int i = 0; i < layout.getShortcutsAndWidgets().getChildCount(); i++) {
                View child = layout.getShortcutsAndWidgets().getChildAt(i);
                if (child instanceof ChessView && child.getTag() instanceof BadgeNode
                        && ((BadgeNode) child.getTag()).itemType == itemType) {
                    return (ChessView) child;
                }
            }
        }
        return null;
    }

    /** Redraws every page, e.g. with a new theme's icons. */
    public void onThemeChanged() {
        refreshPages();
    }

    public void refreshPages() {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            for (int j = 0; j < layout.getShortcutsAndWidgets().getChildCount(); j++) {
                layout.getShortcutsAndWidgets().getChildAt(j).invalidate();
            }
            layout.requestLayout();
        }
    }

    /** Where the wallpaper should be, 0 at the first page and 1 at the last. */
    public float getCurrentWallpaperOffset() {
        // With 3 pages of width 1080, max is 2160 and scrollX 1080 gives 0.5; a single page always
        // gives 0.
        int max = (getChildCount() - 1) * getWidth();
        return max <= 0 ? 0f : Math.max(0f, Math.min(1f, getScrollX() / (float) max));
    }

    public static Drawable getTextViewIcon(ChessView view) {
        return view.getIcon();
    }

    /** The size in pixels of an item of info's span on a page. */
    public int[] getItemSize(PendingItem info, boolean unused) {
        // Cell size is taken from the current page, so it is 0 by 0 when there is no page; each
        // span counts as at least 1.
        CellLayout layout = (CellLayout) getChildAt(getCurrentPage());
        int cw = layout == null ? 0 : layout.getCellWidth();
        int ch = layout == null ? 0 : layout.getCellHeight();
        return new int[]{cw * Math.max(1, info.spanX), ch * Math.max(1, info.spanY)};
    }

    /** A drag from a list (the widget list) begins: the pages wait for it, spring-loaded. */
    public void onDragStart(Object info, Bitmap preview, boolean scalePreview, float scale) {
        externalDragInfo = info;
        setState(State.SPRING_LOADED);
    }

    /** Draws the outline of the dragged item where it would land. */
    public void setDragPreviewRenderer(DragPreviewRenderer renderer) {
        dragPreviewRenderer = renderer;
    }

    /** Starts dragging the icon view cell; source hears how the drop ends. */
    public void startDrag(View cell, DragSource source, DragOptions options) {
        // The bitmap is at least 1 by 1, because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, cell.getWidth()), Math.max(1, cell.getHeight()),
                Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        int[] touch = launcher.getDragController().getLastTouch();
        // Only a drag this workspace owns hides the icon; views belonging to other sources stay as
        // they are.
        dragSourceView = source == this ? cell : null;
        if (dragSourceView != null) {
            cell.setVisibility(INVISIBLE);
        }
        launcher.getDragController().startDrag(cell, bitmap, source, cell.getTag(), options, touch[0], touch[1]);
    }

    @Override
    public boolean isDropEnabled() {
        return launcher != null && launcher.isWorkspaceVisible();
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        // The dock's area is joined to this rect so drops on the dock also reach this target.
        launcher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
        Hotseat hotseat = launcher.getHotseat();
        if (hotseat != null && hotseat.getVisibility() == VISIBLE) {
            Rect dock = new Rect();
            launcher.getDragLayer().getDescendantRectRelativeToSelf(hotseat, dock);
            outRect.union(dock);
        }
    }

    /** The layout under the drop point (the dock or the current page); fills targetCell. */
    private CellLayout findDropLayout(DragObject d) {
        Hotseat hotseat = launcher.getHotseat();
        Rect r = new Rect();
        CellLayout layout;
        if (hotseat != null) {
            launcher.getDragLayer().getDescendantRectRelativeToSelf(hotseat, r);
        }
        // The dock wins when the point lies inside its rect; otherwise the current page is used.
        if (hotseat != null && r.contains(d.x, d.y)) {
            layout = hotseat.getLayout();
        } else {
            layout = (CellLayout) getChildAt(getCurrentPage());
        }
        if (layout == null) {
            return null;
        }
        // Starting from 0,0 makes the mapped point the layout's origin in drag-layer coordinates,
        // which is then subtracted from the drop point.
        tmpXY[0] = 0;
        tmpXY[1] = 0;
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(layout, tmpXY);
        layout.pointToCell(d.x - tmpXY[0], d.y - tmpXY[1], targetCell);
        return layout;
    }

    private BadgeNode droppedItem(DragObject d) {
        return d.dragInfo instanceof BadgeNode ? (BadgeNode) d.dragInfo : null;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        BadgeNode item = droppedItem(d);
        CellLayout layout = item == null ? null : findDropLayout(d);
        if (layout == null) {
            return false;
        }
        // A cell held by the dragged icon itself counts as empty, so moving an icon by part of its
        // own span works.
        View existing = layout.getChildAtCell(targetCell[0], targetCell[1]);
        if (existing == null || existing == dragSourceView) {
            // If the exact cell is taken, any free cell of the right span will do.
            return layout.isFree(targetCell[0], targetCell[1], item.spanX, item.spanY, dragSourceView)
                    || layout.findCellForSpan(targetCell, item.spanX, item.spanY);
        }
        // An occupied cell accepts only an app item dropped onto a folder or onto another app
        // item.
        return item instanceof BadgeComponentItem && (existing instanceof FolderIcon
                || existing.getTag() instanceof BadgeComponentItem);
    }

    @Override
    public void onDrop(DragObject d) {
        BadgeNode item = droppedItem(d);
        CellLayout layout = findDropLayout(d);
        if (item == null || layout == null) {
            return;
        }
        // In the dock, screenId carries the cell's x instead of a page's screen id.
        boolean inDock = launcher.getHotseat() != null && layout == launcher.getHotseat().getLayout();
        long container = inDock ? BadgeNode.CONTAINER_HOTSEAT : BadgeNode.CONTAINER_DESKTOP;
        long screenId = inDock ? targetCell[0] : getScreenIdForPageIndex(indexOfChild(layout));
        if (item instanceof AllAppsEntry) {
            // An all-apps entry becomes a shortcut, and dragInfo is replaced so later callbacks
            // see the placed item.
            item = ((AllAppsEntry) item).makeShortcut();
            d.dragInfo = item;
        }
        if (item instanceof PendingItem) {
            // An item picked from the widget list is resolved first, and null ends the drop.
            item = placedItem((PendingItem) item);
            if (item == null) {
                return;
            }
            d.dragInfo = item;
        }
        View existing = layout.getChildAtCell(targetCell[0], targetCell[1]);
        if (existing instanceof FolderIcon && item instanceof BadgeComponentItem) {
            // Dropped on a folder: the folder takes the item, and the database row moves into that
            // folder at 0, 0, 0.
            removeSourceView();
            ((FolderIcon) existing).onDropCompleted(d);
            LauncherModel.addOrMoveItemInDatabase(getContext(), item,
                    ((FolderIcon) existing).getFolderInfo().id, 0, 0, 0);
            return;
        }
        if (existing != null && existing != dragSourceView && existing.getTag() instanceof BadgeComponentItem
                && item instanceof BadgeComponentItem) {
            // Dropped on another app item: the existing view leaves its cell, a folder is created
            // in that same cell, and both items move into it.
            BadgeComponentItem target = (BadgeComponentItem) existing.getTag();
            layout.removeViewFromCells(existing);
            removeSourceView();
            FolderIcon folder = launcher.addFolder(layout, container, screenId, targetCell[0], targetCell[1]);
            FolderInfo folderInfo = folder.getFolderInfo();
            LauncherModel.addOrMoveItemInDatabase(getContext(), target, folderInfo.id, 0, 0, 0);
            LauncherModel.addOrMoveItemInDatabase(getContext(), item, folderInfo.id, 0, 0, 0);
            folder.addItem(target);
            folder.addItem((BadgeComponentItem) item);
            return;
        }
        // When the cell is taken, targetCell is moved to a free cell; in the dock, screenId
        // follows the new x.
        if (!layout.isFree(targetCell[0], targetCell[1], item.spanX, item.spanY, dragSourceView)) {
            layout.findCellForSpan(targetCell, item.spanX, item.spanY);
            if (inDock) {
                screenId = targetCell[0];
            }
        }
        View view = dragSourceView;
        // App widgets are handed to the launcher, which places them itself.
        if (item instanceof PendingAddWidgetInfo) {
            launcher.addAppWidgetFromDrop((PendingAddWidgetInfo) item, container, screenId, targetCell[0], targetCell[1]);
            return;
        }
        // A widget item with no view of its own is stored and built by the launcher.
        if (view == null && item instanceof WidgetItemInfo) {
            LauncherModel.addOrMoveItemInDatabase(getContext(), item, container, screenId, targetCell[0], targetCell[1]);
            launcher.addItemToScreen(item, container, screenId, targetCell[0], targetCell[1]);
            return;
        }
        // A drag from elsewhere gets a new shortcut view; the workspace's own icon is taken out of
        // its old cell and reused.
        if (view == null) {
            view = launcher.createShortcut((BadgeComponentItem) item);
        } else {
            removeSourceView();
        }
        // Undoes the INVISIBLE set in startDrag.
        view.setVisibility(VISIBLE);
        LauncherModel.addOrMoveItemInDatabase(getContext(), item, container, screenId, targetCell[0], targetCell[1]);
        launcher.addInScreen(view, container, screenId, targetCell[0], targetCell[1], item.spanX, item.spanY);
    }

    /**
     * What an item picked from the widget list becomes on a page: the launcher's own item, or an app's
     * widget with the id PendingWidgetController bound while it was dragged; an app's widget it could
     * not bind, or one with a setup screen, stays pending for the launcher to ask the user and set it up.
     */
    private BadgeNode placedItem(PendingItem pending) {
        if (pending instanceof PendingAddItemInfo) {
            return ((PendingAddItemInfo) pending).item;
        }
        PendingAddWidgetInfo info = pending instanceof PendingAddWidgetInfo ? (PendingAddWidgetInfo) pending : null;
        // Without a bound host view, a custom widget gives null and an app widget stays pending.
        if (info == null || info.hostView == null) {
            return info == null || info.providerInfo.isCustomWidget ? null : info;
        }
        WidgetItemInfo widget = new WidgetItemInfo();
        widget.itemType = 4;
        widget.appWidgetId = info.hostView.getAppWidgetId();
        widget.spanX = info.spanX;
        widget.spanY = info.spanY;
        widget.minSpanX = info.minSpanX;
        widget.minSpanY = info.minSpanY;
        // the id now belongs to the item, so the controller's release leaves it
        launcher.getDragLayer().removeView(info.hostView);
        // Cleared so the pending item no longer holds the view that was just removed.
        info.hostView = null;
        return widget;
    }

    private void removeSourceView() {
        // The icon's parent is the page's item container, and that container's parent is the
        // CellLayout whose cells it frees.
        if (dragSourceView != null && dragSourceView.getParent() != null
                && dragSourceView.getParent().getParent() instanceof CellLayout) {
            ((CellLayout) dragSourceView.getParent().getParent()).removeViewFromCells(dragSourceView);
        }
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean success, boolean undoSuccess) {
        if (dragSourceView != null) {
            // The icon is shown again unless it landed back on this workspace; after a successful
            // drop on another target, other than a delete target, it is removed from its page.
            if (!success || target != this) {
                dragSourceView.setVisibility(VISIBLE);
            }
            if (success && target != this && !(target instanceof DeleteDropTarget)) {
                removeSourceView();
            }
        }
        // Cleared after every drag, so the next drag starts with no source view.
        dragSourceView = null;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        // The drag preview is drawn at its own size, without extra scaling.
        return 1f;
    }
}
