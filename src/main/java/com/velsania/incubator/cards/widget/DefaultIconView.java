/*
 * Draws the initials disc itself only when there is no drawable and the text is non-empty;
 * otherwise ImageView draws as usual.
 */
package com.velsania.incubator.cards.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An author's round icon: the author's picture, or, until one is set, the initials given to
 * setText on a coloured disc.
 */
public class DefaultIconView extends ImageView {
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text;

    public DefaultIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(Color.parseColor("#2D7FF9"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(CharSequence text) {
        this.text = text;
        // Clearing the image is what lets onDraw choose the disc; a picture set later takes over
        // again.
        setImageDrawable(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null && !TextUtils.isEmpty(text)) {
            float r = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, discPaint);
            // The text size equals the radius, so it scales with the view: a 96 px view gets 48 px
            // text.
            textPaint.setTextSize(r);
            // Ascent is negative, so subtracting half of ascent plus descent from the centre line
            // centres the glyphs vertically.
            canvas.drawText(text.toString(), getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            return;
        }
        super.onDraw(canvas);
    }
}
