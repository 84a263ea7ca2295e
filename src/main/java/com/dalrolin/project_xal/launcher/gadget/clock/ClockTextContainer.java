/*
 * A RelativeLayout that, after the normal layout pass, moves every child after the first so its
 * right edge meets this container's right edge. It also records the area to the right of the first
 * child, which getRightRectF returns. That rect is recomputed on each layout.
 */
package com.dalrolin.project_xal.launcher.gadget.clock;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ClockTextContainer extends RelativeLayout {

    private RectF rightRect = new RectF();

    public ClockTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            if (i > 0) {
                int width = r - l;
                // Children use coordinates local to this view, so r - l is the right edge. For
                // example, a width of 300 with a child ending at 250 shifts it by 50.
                child.offsetLeftAndRight(width - child.getRight());
            } else {
                // Built from the first child's measured width plus its right margin, in the
                // coordinates passed to onLayout.
                rightRect.set(l + child.getMeasuredWidth() + ((LayoutParams)child.getLayoutParams()).rightMargin, t, r, b);
            }
        }
    }

    public RectF getRightRectF() {
        // Returns the stored object itself, so it changes on the next layout.
        return rightRect;
    }
}
