/*
 * Replaces a span of text with the same text drawn plainly, plus an underline across its measured
 * width and a short stroke slanting down-left from its start by the margin, which defaults to 4
 * dp.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class LabelSpan extends ReplacementSpan {

    private int margin;
    private int measuredWidth;

    public LabelSpan(final Context context, final int position) {
        margin = DensityUtils.toPx(context, 4f);
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
                       final Paint.FontMetricsInt fm) {
        // draw reuses this stored width, so the underline follows the most recent getSize call.
        measuredWidth = (int) paint.measureText(text, start, end);
        return measuredWidth;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end,
                     final float x, final int top, final int y, final int bottom, final Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
        canvas.drawLine(x, bottom, x + measuredWidth, bottom, paint);
        canvas.drawLine(x, bottom, x - margin, bottom + margin, paint);
    }

    public void setMargin(final int margin) {
        this.margin = margin;
    }
}
