/*
 * Draws a small plus sign: one horizontal and one vertical line through the centre of its bounds.
 * It uses an anti-aliased, translucent white paint with a 1 dp stroke. The constructor sizes the
 * bounds to a 6 dp square, and onBoundsChange copies them so draw can read them. CrosshairRenderer
 * shares a single instance and moves the canvas to place it.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class CrosshairDrawable extends Drawable {
    /**
     * Copy of the current bounds, kept up to date by onBoundsChange.
     */
    private Rect bounds = new Rect();
    private final Paint crosshairPaint;

    CrosshairDrawable(Context context) {
        // Colour -1 is opaque white, then alpha is set to 76 of 255, about 30%.
        this.crosshairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.crosshairPaint.setColor(-1);
        this.crosshairPaint.setAlpha(76);
        this.crosshairPaint.setStyle(Paint.Style.FILL);
        this.crosshairPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.0f));
        int size = DensityUtils.dpToPx(context, 6.0f);
        setBounds(0, 0, size, size);
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.bounds.set(rect);
    }

    @Override
    public void draw(Canvas canvas) {
        // The lines start at 0 rather than at bounds.left, so the caller's canvas translate does
        // the positioning. For 18 px bounds the horizontal line runs at y 9 from x 0 to 18.
        canvas.drawLine(0.0f, this.bounds.centerY(), this.bounds.width(), this.bounds.centerY(), this.crosshairPaint);
        canvas.drawLine(this.bounds.centerX(), 0.0f, this.bounds.centerX(), this.bounds.height(), this.crosshairPaint);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.crosshairPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return this.crosshairPaint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        this.crosshairPaint.setAlpha(alpha);
    }
}
