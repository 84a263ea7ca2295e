/*
 * RelativeLayout that records the size of its content area, its width and height minus padding,
 * each time its size changes, for callers to read. For example, 400 px wide with 16 px padding on
 * each side gives 368.
 */
package com.dalrolin.project_xal.launcher.applock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CountDownRelative extends RelativeLayout {
    private int countWidth;
    private int countHeight;

    public CountDownRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.countWidth = w - this.getPaddingLeft() - this.getPaddingRight();
        this.countHeight = h - this.getPaddingTop() - this.getPaddingBottom();
    }

    /**
     * Returns 0 until the first size change.
     */
    public int getCountWidth() {
        return countWidth;
    }

    public int getCountHeight() {
        return countHeight;
    }
}
