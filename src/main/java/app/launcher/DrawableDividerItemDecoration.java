/*
 * Draws a horizontal divider under each visible child of a RecyclerView, using the theme's
 * listDivider drawable unless a height and drawable are passed in. onDraw calls drawVertical,
 * which works out bounds for each child from its edges and margins and draws the drawable there,
 * plus a filled rectangle when paint is set.
 */
package app.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DrawableDividerItemDecoration extends RecyclerView.ItemDecoration {

    public final int[] attrs = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int dividerSize = 1;
    private Paint paint;

    public DrawableDividerItemDecoration(Context ctx) {
        TypedArray styledAttributes = ctx.obtainStyledAttributes(this.attrs);
        this.divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Runs the theme constructor first, so the listDivider lookup always happens before the given
     * drawable replaces it.
     */
    public DrawableDividerItemDecoration(Context ctx, int height,
                                  Drawable divider) {
        this(ctx);
        this.dividerSize = height;
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent,
                  RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }

    /**
     * Example: a child with left 10, right 300, bottom 100, no margins and dividerSize 2 gets
     * bounds (8, 100, 300, 102). The left edge sticks out by dividerSize. This class does not
     * override getItemOffsets, so no space is reserved for the divider.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            int left = (child.getLeft() - params.leftMargin)
                    - this.dividerSize;
            int right = child.getRight() + params.rightMargin;
            int top = child.getBottom() + params.bottomMargin;
            int bottom = this.dividerSize + top;
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
            if (this.paint != null) {
                c.drawRect((float) left, (float) top, (float) right,
                        (float) bottom, this.paint);
            }
        }
    }
}
