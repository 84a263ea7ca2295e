/*
 * A text span that paints a drawable behind its characters, sized to the text plus padding, like a
 * badge.
 */
package app.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a drawable that is padded around the text by paddingLr and paddingTb.
 */
public class IconSpan extends ReplacementSpan {
    private final Drawable icon;
    private final int paddingLr;
    private final int paddingTb;

    public IconSpan(Drawable icon, int paddingLr, int paddingTb) {
        this.icon = icon;
        this.paddingLr = paddingLr;
        this.paddingTb = paddingTb;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The reserved width is the text width plus paddingLr on each side; text measuring 40 px
        // with paddingLr 6 takes 52 px. fm is left untouched, so the line height does not grow.
        return (int) paint.measureText(text, start, end) + 2 * paddingLr;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // Recomputed exactly as in getSize so the drawable covers the width the layout reserved.
        int width = (int) paint.measureText(text, start, end) + 2 * paddingLr;
        // The drawable reaches paddingTb above and below the line box.
        icon.setBounds((int) x, top - paddingTb, (int) x + width, bottom + paddingTb);
        icon.draw(canvas);
        // Shifted right by paddingLr to sit inside the drawable.
        canvas.drawText(text, start, end, x + paddingLr, y, paint);
    }
}
