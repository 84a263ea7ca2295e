/*
 * Draws a one-pixel divider line after each visible RecyclerView child and reserves the same space
 * in getItemOffsets so the lines do not overlap content. The constructor builds colored
 * ShapeDrawables from resources and one fixed color, then checks the orientation through
 * setOrientation. onDraw picks drawVertical (a line under each child, across the padded width) or
 * drawHorizontal (a line right of each child, down the padded height). Both drawing paths and the
 * offsets use the divider drawable's intrinsic height as the line thickness.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Current orientation. Either {@link LinearLayoutManager#HORIZONTAL} or {@link LinearLayoutManager#VERTICAL}.
     */
    private int orientation;
    private ShapeDrawable divider;
    private ShapeDrawable dividerNight;
    private ShapeDrawable lastReadDivider;
    private ShapeDrawable darkDivider;
    /**
     * Constructor: creates the divider drawables, each one pixel high.
     *
     * @param context Current context, it is used to read the divider colors
     * @param orientation Divider orientation. Should be {@link LinearLayoutManager#HORIZONTAL} or {@link LinearLayoutManager#VERTICAL}.
     */
    public DividerItemDecoration(Context context, int orientation) {
        Resources resources = context.getResources();
        divider = new ShapeDrawable(new RectShape());
        divider.getPaint().setColor(resources.getColor(AppRes.color.news_ui__list_divider_color));
        // This intrinsic height of 1 pixel is the thickness used both when drawing and when
        // getItemOffsets reserves space.
        divider.setIntrinsicHeight(
                1);
        dividerNight = new ShapeDrawable(new RectShape());
        dividerNight.getPaint().setColor(resources.getColor(AppRes.color.news_ui__list_divider_color_night));
        dividerNight.setIntrinsicHeight(
                1);
        lastReadDivider = new ShapeDrawable(new RectShape());
        lastReadDivider.getPaint().setColor(resources.getColor(AppRes.color.news_ui__last_read_position_card_bg));
        lastReadDivider.setIntrinsicHeight(
                1);
        darkDivider= new ShapeDrawable(new RectShape());
        darkDivider.getPaint().setColor(Color.parseColor("#FF1F2023"));
        darkDivider.setIntrinsicHeight(
                1);

        // An orientation other than HORIZONTAL or VERTICAL makes the constructor throw through
        // setOrientation.
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider. This should be called if
     * {@link RecyclerView.LayoutManager} changes orientation.
     *
     * @param orientation {@link LinearLayoutManager#HORIZONTAL} or {@link LinearLayoutManager#VERTICAL}
     */
    public void setOrientation(int orientation) {
        // The check here ensures onDraw and getItemOffsets only ever see one of the two
        // LinearLayoutManager constants.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Any non-vertical orientation is treated as horizontal, which setOrientation guarantees is
     * the only other case.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The line is kept inside the parent's left and right padding, so it never runs under
        // padded edges.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final Drawable divider = this.divider;
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin. For example, a child with
            // bottom 200 and bottomMargin 8 gets a line covering y 208 to 209.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final Drawable divider = this.divider;
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Placed after the child's right margin, with a width equal to the drawable's
            // intrinsic height, which is 1 pixel.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Every item, including the last, gets 1 pixel of extra space below it (vertical) or to its
     * right (horizontal), and the drawn lines fall into that space.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicHeight(), 0);
        }
    }
}
