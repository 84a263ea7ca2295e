/*
 * Sets each cell's offsets in a grid. With no span count, every side gets half of its gap, so two
 * neighbours add up to one full gap. With a span count, each column's left and right shares are
 * derived from its column index so that all cells lose the same width.
 */
package app.launcher;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the cells of a grid. Either a horizontal and a vertical gap split around every
 * item, or a span count with one spacing, optionally also along the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;
    private final int spanCount;
    private final boolean includeEdge;

    public GridSpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontal = horizontalSpace;
        this.vertical = verticalSpace;
        this.spanCount = 0;
        this.includeEdge = false;
    }

    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.horizontal = spacing;
        this.vertical = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (spanCount <= 0) {
            outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2);
            return;
        }
        // The column comes from the adapter position, which holds only when every item takes a
        // single span.
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Example: spanCount 3, spacing 30, edges on. Column 0 gets left 30 and right 10,
            // column 1 gets 20 and 20, column 2 gets 10 and 30; every cell loses 40.
            outRect.left = horizontal - column * horizontal / spanCount;
            outRect.right = (column + 1) * horizontal / spanCount;
            if (position < spanCount) {
                outRect.top = vertical;
            }
            outRect.bottom = vertical;
        } else {
            // The same example without edges: column 0 gets 0 and 20, column 1 gets 10 and 10,
            // column 2 gets 20 and 0. Every cell loses 20 and only the inner gaps remain.
            outRect.left = column * horizontal / spanCount;
            outRect.right = horizontal - (column + 1) * horizontal / spanCount;
            // The first row gets no top offset, so vertical space appears only between rows.
            if (position >= spanCount) {
                outRect.top = vertical;
            }
        }
    }
}
