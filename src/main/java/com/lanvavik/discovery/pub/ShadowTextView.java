/*
 * A TextView that, while selected, draws a shadow drawable over its text, stretched past the
 * view's edges by two insets. setShadow stores the drawable, insets and text colour, but the
 * drawable's bounds are set only in onLayout, so a shadow set after layout is positioned at the
 * next layout.
 */
package com.lanvavik.discovery.pub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShadowTextView extends TextView {

    private final Rect bounds = new Rect();
    private Drawable shadowDrawable;
    private int shadowInsetStart;
    private int shadowInsetEnd;

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShadow(Drawable d, int inset1, int inset2, int textColor) {
        shadowDrawable = d;
        shadowInsetStart = inset1;
        shadowInsetEnd = inset2;
        setTextColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowDrawable != null && isSelected()) {
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (shadowDrawable != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // The start inset extends left and top, the end inset right and bottom; e.g. insets 4
            // and 6 on a 100x40 view give bounds (-4, -4, 106, 46).
            bounds.set(-shadowInsetStart, -shadowInsetStart, width + shadowInsetEnd, height + shadowInsetEnd);
            shadowDrawable.setBounds(bounds);
        }
    }
}
