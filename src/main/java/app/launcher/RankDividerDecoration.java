/*
 * Draws a one-pixel line in a fixed colour between adjacent rows of a vertical RecyclerView, inset
 * 16dp from both padded edges. getItemOffsets reserves the line's height above every item. onDraw
 * paints the line at the bottom of each attached child except the last.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RankDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight = 0;
    private int orientation = 1;

    private Paint paint;

    public RankDividerDecoration(Context ctx) {
        init(ctx, 1);
    }

    private static int dpToPx(float dp) {
        // Uses system display metrics rather than a Context, so the result follows device density:
        // 16dp at density 3 gives 48.5, which truncates to 48px.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int)((dp * metrics.density) + 0.5f);
    }

    private void init(Context context, int orientation) {
        paint = new Paint();
        int color = context.getResources().getColor(R.color.color_19000);
        paint.setColor(color);
        this.orientation = orientation;
        // The height is in pixels, not dp, so the line is one physical pixel on every density.
        this.dividerHeight = 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, the first included, gets one pixel of space above it; the previous child's
        // line is drawn in that gap.
        outRect.top = dividerHeight;

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        int left = parent.getPaddingLeft() + dpToPx(16);
        int right = parent.getWidth() - parent.getPaddingRight() - dpToPx(16);
        // The loop stops before the last attached child, so no line follows the final visible row;
        // with one child nothing is drawn.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, (float) child.getBottom(), right, child.getBottom() + this.dividerHeight, paint);
        }
    }

}
