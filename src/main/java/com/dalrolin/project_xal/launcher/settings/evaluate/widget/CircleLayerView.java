/*
 * Draws one filled circle per colour, centred, starting at the largest radius that fits and
 * shrinking by layerGap each step. Later circles paint over earlier ones and leave coloured rings.
 */
package com.dalrolin.project_xal.launcher.settings.evaluate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Concentric circles behind the rate-us icon, one layer a colour (outermost first), each layer
 * layerGap smaller than the one around it and none smaller than minRadius.
 */
public class CircleLayerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int layerGap;
    private int minRadius;

    public CircleLayerView(Context context) {
        super(context);
    }

    public CircleLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColor(int[] colors) {
        // A null array becomes an empty one, so onDraw draws nothing; a given array is kept as is,
        // not copied.
        this.colors = colors == null ? new int[0] : colors;
        invalidate();
    }

    public void setLayerSpacing(int layerGap, int minRadius) {
        this.layerGap = layerGap;
        this.minRadius = minRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outer radius is half the shorter side: a 200 x 120 view starts at 60.
        float radius = Math.min(cx, cy);
        for (int color : colors) {
            // With radius 60, gap 20 and minRadius 25, circles of 60 and 40 are drawn, then 20
            // stops the loop and any remaining colours are skipped.
            if (radius < minRadius) {
                break;
            }
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);
            radius -= layerGap;
        }
    }
}
