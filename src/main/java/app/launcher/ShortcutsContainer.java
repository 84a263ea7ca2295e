/*
 * Lays out child views on a grid of equal cells. setCellDimensions stores the cell size, which
 * stays 0 by 0 until it is first called. onMeasure takes the full size it is offered, passes the
 * cell size to each child's params through setup, and measures the child at exactly the params'
 * width and height. onLayout then places the child at the params' x and y. Every child must carry
 * CellLayout.LayoutParams, because each loop casts to that type.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolin.xallauncher.CellLayout;

/**
 * The layer of a CellLayout that holds its icons and widgets, each placed on the cells its
 * CellLayout.LayoutParams name.
 */
public class ShortcutsContainer extends ViewGroup {
    private int cellWidth;
    private int cellHeight;

    public ShortcutsContainer(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    /** The view on cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // The spans count cells to the right and downward. For example, cellX 1 with cellHSpan
            // 2 covers columns 1 and 2, so x 3 fails the test. When children overlap, the first in
            // child order wins.
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            lp.setup(cellWidth, cellHeight);
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout.LayoutParams(0, 0, 1, 1);
    }
}
