/*
 * A vertical LinearLayout whose width is either pinned by setFixedWidth or rounded up to a
 * multiple of a step read from its styled attributes. onMeasure runs a normal pass first, then a
 * second exact-width pass only when rounding is needed.
 */
package com.dalrolin.project_xal.launcher.forcetouch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.launcher.AttrIds;

public class ForceTouchMenuContainer extends LinearLayout {
    private int fixedWidth;
    private int widthStep;

    public ForceTouchMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.StyleableAttrs.ForceTouchMenuContainer);
        if (a != null) {
            // Reads the first entry of the styleable array. The default of 0 turns rounding off.
            this.widthStep = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = this.fixedWidth;
        if (i > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.fixedWidth <= 0) {
            int measureWidth = getMeasuredWidth();
            i = this.widthStep;
            // Rounds the width up, e.g. a measured width of 250 with a step of 56 gives (4 + 1) *
            // 56 = 280.
            if (i > 0 && measureWidth % i != 0) {
                super.onMeasure(MeasureSpec.makeMeasureSpec((((measureWidth / i) + 1) * i), MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }

    public void setFixedWidth(int width) {
        // A width of 0 or less returns to stepped measuring. requestLayout makes onMeasure run
        // again with the new value.
        this.fixedWidth = width;
        requestLayout();
    }
}
