/*
 * Draws a ring in two passes: a full circle in the circle colour, then a clockwise arc in the
 * progress colour that starts at the top and covers the share progress/max of 360 degrees. Each
 * setter stores its value and invalidates, so the next onDraw uses it.
 */
package com.dalrolin.project_xal.launcher.applock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Ring whose arc, drawn clockwise from the top, shows progress out of max.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleColor;
    private int progressColor;
    private float roundWidth;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCricleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setRoundWidth(float width) {
        roundWidth = width;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /** Values are kept between 0 and max. */
    public void setProgress(int progress) {
        // Clamps against the max in force at the time of the call, so max should be set first;
        // with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the oval is inset by half the stroke width to keep
        // the whole ring inside the view.
        float half = roundWidth / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (max > 0) {
            paint.setColor(progressColor);
            // -90 degrees is the top; progress 25 of max 100 sweeps 90 degrees, to three o'clock.
            // The max > 0 check avoids dividing by zero.
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
