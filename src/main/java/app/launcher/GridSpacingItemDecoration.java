/*
 * Adds 5dp of horizontal spacing between the first two columns of a RecyclerView grid. The
 * position is taken modulo the span count, and the supplied checker can drop the first column's
 * gap for chosen positions.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private Context context;
    private GridItemChecker positionChecker;

    public GridSpacingItemDecoration(Context context, GridItemChecker positionChecker) {
        this.context = context;
        this.positionChecker = positionChecker;
    }

    /**
     * Must be called with a non-zero value before layout, because the default of 0 makes the
     * modulo in getItemOffsets throw ArithmeticException.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        // Example: with spanCount 3, position 7 gives 7 % 3 = 1, so it gets a left offset.
        // Positions in column 2 and beyond get no offset.
        switch (itemPosition % spanCount) {
            case 0:
                // A position that the checker excludes keeps a zero right offset.
                if (!positionChecker.isExcluded(itemPosition)) {
                    outRect.right = DisplayUtils.dipToPx(context, 5.0F);
                }
                break;
            case 1:
                outRect.left = DisplayUtils.dipToPx(context, 5.0F);
                break;
            default:
                break;
        }
    }
}
