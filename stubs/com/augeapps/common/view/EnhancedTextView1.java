// Stand-in for the outside view library's EnhancedTextView1: a TextView whose compound drawables get one set size.
package com.augeapps.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class EnhancedTextView1 extends TextView {
    private int drawableWidth;
    private int drawableHeight;

    public EnhancedTextView1(Context context) {
        super(context);
    }

    public EnhancedTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedTextView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The size given to drawables passed to setCompoundDrawables from now on (0: their own). */
    public void setDrawableSize(int width, int height) {
        drawableWidth = width;
        drawableHeight = height;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        for (Drawable d : new Drawable[]{left, top, right, bottom}) {
            if (d != null) {
                int w = drawableWidth > 0 ? drawableWidth : d.getIntrinsicWidth();
                int h = drawableHeight > 0 ? drawableHeight : d.getIntrinsicHeight();
                d.setBounds(0, 0, w, h);
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
