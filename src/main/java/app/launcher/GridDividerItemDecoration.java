/*
 * Draws thin horizontal divider lines between RecyclerView items. getItemOffsets reserves
 * dividerHeight pixels above every item. onDraw paints a rectangle of that height starting at each
 * child's bottom edge, so the line falls in the gap reserved above the next item. Lines are inset
 * 16dp from the padded left and right edges and use a color from resources.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;

    private int dividerHeight = 0; // 分割线高度，默认为1px

    private int spanCount = 2;

    public GridDividerItemDecoration(Context context, int span) {
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(HotWordR.color.color_1a000));

        spanCount = span;

        dividerHeight = 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the top offset is set, so every item, including the first, is pushed down by one
        // divider height.
        outRect.top = dividerHeight;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left;
        int right;
        int top;
        int bottom;
        // 子项数减去1，令最后一条item的下方没有分割线
        int childSize = parent.getChildCount() - 1;

        // The inset is computed on every draw from the system display density.
        left = parent.getPaddingLeft() + dpToPx(16);
        right = parent.getWidth() - parent.getPaddingRight() - dpToPx(16);

        for (int i = 0; i < childSize; i++) {
            View view = parent.getChildAt(i);
            top = view.getBottom();
            bottom = top + dividerHeight;
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 16dp at density 2.0 gives 32.5,
     * stored as 32; at density 1.5 it gives 24.5, stored as 24.
     */
    private static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
