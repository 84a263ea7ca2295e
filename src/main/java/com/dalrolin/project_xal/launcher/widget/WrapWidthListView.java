/*
 * ListView that sizes its width to its widest currently attached row plus padding, never less than
 * 80 dp.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import app.launcher.DensityUtils;

public class WrapWidthListView extends ListView {
    public WrapWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWidthListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        // Only attached children are measured, so before the first layout the width falls back to
        // the padding and then to the 80 dp minimum.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // Measure with an unspecified width so each child reports its natural width
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
        }
        int width =  maxWidth + getPaddingLeft() + getPaddingRight();

        final int minWidth = DensityUtils.dpToPx(getContext(), 80);
        // Example: rows of 120 and 95 px with 8 px padding on each side give 136; at density 2 the
        // minimum is 160, so the width is fixed at exactly 160.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width<minWidth?minWidth:width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
