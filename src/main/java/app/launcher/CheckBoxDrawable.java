/*
 * Draws a round check box: an outlined ring when unchecked, and a filled circle with a white check
 * mark when checked. onStateChange reads the checked flag from the drawable state. onBoundsChange
 * recomputes the radius, the center and the check-mark segments, and draw uses those values.
 * Intrinsic width and height both equal the size dimension.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CheckBoxDrawable extends Drawable {
    private final int fillColor;
    private final int size;
    private final int strokeWidth;
    private final Paint fillPaint;
    private final Paint ringPaint;
    private final Paint checkPaint;
    private float radius;
    private float centerX;
    private float centerY;
    boolean checked;
    float[] points = new float[8];

    public CheckBoxDrawable(Context context) {
        fillColor = context.getResources().getColor(AppResourceIds.color.fan_primary_color);
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        size = context.getResources().getDimensionPixelSize(AppResourceIds.dimen.fan_checkbox_size);

        checkPaint = new Paint();
        checkPaint.setColor(0xffffffff);
        strokeWidth = DisplayUtils.dpToPx(context, 2f);
        checkPaint.setStrokeWidth(strokeWidth);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);

        ringPaint = new Paint();
        ringPaint.setColor(context.getResources().getColor(AppResourceIds.color.fan_checkbox_ring));
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Half the shorter side, minus half the stroke, keeps the ring inside the bounds.
        // strokeWidth / 2 is integer division: 48x40 bounds with a 5 px stroke give 20 - 2 = 18.
        radius = Math.min(bounds.width(), bounds.height()) / 2f - strokeWidth / 2;
        // The check points are multiples of these absolute center values. For bounds 0,0-40,40
        // with center 20,20, the segments run from 10,20 to 18,28 and from 18,28 to 30,12.
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        // two line segments forming the check mark
        points[0] = centerX * 0.5f;
        points[1] = centerY;
        points[2] = centerX * 0.9f;
        points[3] = centerY * 1.4f;
        // Point 2 repeats point 1 because drawLines takes separate endpoint pairs, so two joined
        // segments need four points.
        points[4] = points[2];
        points[5] = points[3];
        points[6] = centerX * 1.5f;
        points[7] = centerY * 0.6f;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean c = false;
        if (state != null) {
            for (int n : state) {
                // Any state_checked entry marks the box checked, and a null array counts as
                // unchecked.
                if (n == android.R.attr.state_checked) c = true;
            }
        }
        if (c != checked) {
            checked = c;
            // Returning true only when the flag actually changes tells the framework to redraw.
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (checked) {
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
            canvas.drawLines(points, 0, 8, checkPaint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, ringPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // setAlpha and setColorFilter only change fillPaint, so they affect the checked fill but
        // not the ring or the check mark.
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework pass state changes to onStateChange.
        return true;
    }
}
