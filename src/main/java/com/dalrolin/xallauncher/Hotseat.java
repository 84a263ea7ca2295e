package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The dock under the pages: one row of cells (a column in landscape) that holds the same kinds of
 * items as a page.
 */
public class Hotseat extends FrameLayout {
    private final CellLayout content;

    public Hotseat(Context context) {
        this(context, null);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new CellLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CellLayout getLayout() {
        return content;
    }

    /** Sizes the dock's grid for the orientation. */
    public void setCellCount(int count, boolean vertical) {
        if (vertical) {
            content.setGridSize(1, count);
        } else {
            content.setGridSize(count, 1);
        }
    }
}
