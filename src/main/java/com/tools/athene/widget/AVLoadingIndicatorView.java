/*
 * Draws three dots centred in the view and brightens one of them according to drawing time. It
 * redraws itself every 300 ms while shown, so the bright dot steps along without an animator.
 */
package com.tools.athene.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: three dots that pulse one after another in the indicator colour.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At radius width/8 the outer dots' edges meet both sides exactly: an 80 px wide view gets
        // radius 10 and centres at 10, 40 and 70. A short view takes its radius from the height
        // instead.
        float radius = Math.min(getWidth() / 8f, getHeight() / 2f);
        // Drawing time in 300 ms steps, mod 3, picks the bright dot; 1950 ms is step 6, so dot 0.
        int active = (int) ((getDrawingTime() / 300) % 3);
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(i == active ? 255 : 100);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, radius, paint);
        }
        // The redraw loop runs only while the view is shown; the next draw after it becomes
        // visible again restarts it.
        if (isShown()) {
            postInvalidateDelayed(300);
        }
    }
}
