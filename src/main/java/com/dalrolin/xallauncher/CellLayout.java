/*
 * Keeps an occupied-cell matrix of countX by countY next to the child views in its
 * ShortcutsContainer. Adding, removing and resizing update the matrix, while the cell searches
 * read only the matrix, never the views. onMeasure divides the space by the grid and hands the
 * cell sizes to the container. onDraw paints a ring centred on each cell passed to
 * showFolderAccept. A view added with markCells false stays invisible to the searches until its
 * cells are marked.
 */
package com.dalrolin.xallauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.launcher.ShortcutsContainer;

/**
 * One page of the home screen (or the dock, or a folder page): a grid of countX by countY cells.
 * Its icons and widgets sit in its ShortcutsContainer; it knows which cells they take, finds free
 * room, and draws the ring of a folder that a dragged icon hovers over.
 */
public class CellLayout extends FrameLayout {
    /**
     * The number of columns; countY is the number of rows.
     */
    private int countX;
    private int countY;
    /**
     * Indexed occupied[x][y], column first; it is rebuilt whenever the grid size changes.
     */
    private boolean[][] occupied;
    private final ShortcutsContainer shortcutsAndWidgets;
    /**
     * Rings painted on each onDraw; showFolderAccept keeps this list free of duplicates.
     */
    private final ArrayList<FolderIcon.FolderRingAnimator> folderOuterRings = new ArrayList<>();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; the rings need it.
        setWillNotDraw(false);
        shortcutsAndWidgets = new ShortcutsContainer(context);
        addView(shortcutsAndWidgets, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A 4 by 5 grid until a caller sets another.
        setGridSize(4, 5);
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        // The new matrix starts all free, and then every child is marked again, including views
        // added with markCells false. Spans are clipped to the new grid: after shrinking 5x5 to
        // 4x4, a 2-wide item at (3,0) marks only (3,0).
        occupied = new boolean[x][y];
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            markCellsForView(shortcutsAndWidgets.getChildAt(i), true);
        }
        requestLayout();
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public ShortcutsContainer getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }

    public int getCellWidth() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        // Integer division leaves the remainder unused: 1083 px over 4 columns gives 270 each and
        // 3 spare. With zero columns the result is 0 instead of a division error.
        return countX == 0 ? 0 : w / countX;
    }

    public int getCellHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return countY == 0 ? 0 : h / countY;
    }

    public View getChildAtCell(int x, int y) {
        return shortcutsAndWidgets.getChildAt(x, y);
    }

    /** Adds an item view on the cells of its params; false when they are outside the grid. */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        // On 4 columns a 2-wide item at cellX 3 is rejected because 3 + 2 > 4; nothing changes on
        // rejection.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > countX || lp.cellY + lp.cellVSpan > countY) {
            return false;
        }
        child.setId(childId);
        // A view can have only one parent, so it is detached first.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        shortcutsAndWidgets.addView(child, index, lp);
        if (markCells) {
            markCellsForView(child, true);
        }
        return true;
    }

    public void removeViewFromCells(View view) {
        // Cleared before removal while the view still carries the params that name its cells.
        markCellsForView(view, false);
        shortcutsAndWidgets.removeView(view);
    }

    public void markCellsForView(View view, boolean value) {
        // Views without cell params are skipped silently.
        if (view == null || !(view.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Both loops stop at the grid edge and negative cells are skipped, so params outside the
        // grid never throw.
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < countX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    public boolean isOccupied(int x, int y) {
        // Coordinates outside the grid read as not occupied instead of throwing.
        return x >= 0 && y >= 0 && x < countX && y < countY && occupied[x][y];
    }

    /**
     * Finds the first free span of spanX by spanY cells, row by row; writes its cell into cellXY
     * when that is not null. False when there is no room.
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Row by row, left to right, and the first fit wins: on an empty grid a 2x2 span lands at
        // (0,0). A span larger than the grid skips both loops and returns false.
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isFree(x, y, spanX, spanY, null)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the span at (x, y) holds no view other than ignore. */
    public boolean isFree(int x, int y, int spanX, int spanY, View ignore) {
        if (x < 0 || y < 0 || x + spanX > countX || y + spanY > countY) {
            return false;
        }
        // The ignored view's cells are freed for the check, so a view can test a spot that
        // overlaps its own. The restore afterwards marks its cells whether or not they were marked
        // before.
        if (ignore != null) {
            markCellsForView(ignore, false);
        }
        boolean free = true;
        // The outer loop also stops once an occupied cell is found.
        for (int i = x; i < x + spanX && free; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (occupied[i][j]) {
                    free = false;
                    break;
                }
            }
        }
        if (ignore != null) {
            markCellsForView(ignore, true);
        }
        return free;
    }

    /** The cell under the point (in this view's coordinates), clamped to the grid. */
    public int[] pointToCell(int x, int y, int[] result) {
        // At least 1, so the division works before the first layout, when the sizes are 0.
        int cw = Math.max(1, getCellWidth());
        int ch = Math.max(1, getCellHeight());
        // With no padding and cells 270 px wide, x = 600 gives column 2. Negative points clamp to
        // 0 and points past the edge clamp to countX - 1.
        result[0] = Math.max(0, Math.min(countX - 1, (x - getPaddingLeft()) / cw));
        result[1] = Math.max(0, Math.min(countY - 1, (y - getPaddingTop()) / ch));
        return result;
    }

    /** Icons that appear animate out of this point (a folder icon's place). */
    public void setItemAnimationOrigin(int x, int y, boolean relative) {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            // When relative is true, (x, y) is used directly as each child's pivot. Otherwise it
            // is a point in the container and is shifted by each child's position, so all children
            // scale around that one point.
            child.setPivotX(relative ? x : x - child.getLeft());
            child.setPivotY(relative ? y : y - child.getTop());
        }
    }

    /** Scales the item's view in from nothing, after delay ms. */
    public android.animation.Animator createItemAnimator(app.launcher.BadgeNode item, long delay) {
        // The view is looked up now. If the cell is empty the animator still runs but changes
        // nothing. The caller starts it.
        final View view = getChildAtCell(item.cellX, item.cellY);
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(0f, 1f);
        animator.setStartDelay(delay);
        animator.setDuration(200);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                if (view != null) {
                    float f = (Float) animation.getAnimatedValue();
                    view.setScaleX(f);
                    view.setScaleY(f);
                }
            }
        });
        return animator;
    }

    public void showFolderAccept(FolderIcon.FolderRingAnimator ring) {
        // Listing a ring twice would draw it twice; remove takes out a single entry.
        if (!folderOuterRings.contains(ring)) {
            folderOuterRings.add(ring);
        }
        invalidate();
    }

    public void hideFolderAccept(FolderIcon.FolderRingAnimator ring) {
        folderOuterRings.remove(ring);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One drawable is shared by all rings; nothing is drawn until it is set.
        Drawable ring = FolderIcon.FolderRingAnimator.ringDrawable;
        if (ring == null) {
            return;
        }
        for (FolderIcon.FolderRingAnimator fra : folderOuterRings) {
            int cw = getCellWidth();
            int ch = getCellHeight();
            // Centre of the ring's cell: with no padding and 270 x 300 cells, cell (1,2) gives
            // (405, 750).
            int cx = getPaddingLeft() + fra.cellX * cw + cw / 2;
            int cy = getPaddingTop() + fra.cellY * ch + ch / 2;
            int w = (int) fra.ringWidth;
            // A ringHeight of 0 or less draws a round ring, using the width for both sides.
            int h = (int) (fra.ringHeight > 0 ? fra.ringHeight : fra.ringWidth);
            // The same drawable is given new bounds and drawn again for each ring.
            ring.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
            ring.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Taken from the measure spec before super.onMeasure, so the container measures its
        // children with the new cell sizes. These can differ from getCellWidth, which reads the
        // size of the last layout.
        int cw = countX == 0 ? 0 : (width - getPaddingLeft() - getPaddingRight()) / countX;
        int ch = countY == 0 ? 0 : (height - getPaddingTop() - getPaddingBottom()) / countY;
        shortcutsAndWidgets.setCellDimensions(cw, ch);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Where an item sits: its first cell and how many cells it spans. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /**
         * Pixel position within the grid, filled by setup.
         */
        public int x;
        public int y;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // MATCH_PARENT is a placeholder until setup sets the real width and height.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        /**
         * A 2x1 item at cell (1,3) with 270 x 300 cells becomes 540 x 300 at (270, 900); padding
         * and margins are not added here.
         */
        public void setup(int cellWidth, int cellHeight) {
            width = cellHSpan * cellWidth;
            height = cellVSpan * cellHeight;
            x = cellX * cellWidth;
            y = cellY * cellHeight;
        }
    }
}
