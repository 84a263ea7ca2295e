/*
 * A Drawable that paints one text string centred in its bounds using a single TextPaint. Callers
 * set the size, colour and shadow on that paint through the setters before it draws. The intrinsic
 * size is derived from iconSize and the measured width of the text.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * Stands in for a missing icon: its text drawn centred in its bounds, with a shadow.
 */
public class PlaceholderDrawable extends Drawable {
    private final String text;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays zero until setIconSize is called, and until then the intrinsic height is 0.
     */
    private int iconSize;

    public PlaceholderDrawable(String text) {
        this.text = text;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    @Override
    public int getIntrinsicWidth() {
        // Long text makes the drawable wider than iconSize: with iconSize 48 and text measuring
        // 60.7 px, the width is 60, because the cast truncates.
        return Math.max(iconSize, (int) paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        return iconSize;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically. For example, ascent -30 and descent 8 put the baseline 11 px below the
        // centre.
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the text pixels are painted.
        return PixelFormat.TRANSLUCENT;
    }
}
