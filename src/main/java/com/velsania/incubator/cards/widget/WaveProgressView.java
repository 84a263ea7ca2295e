/*
 * Draws a faint full circle, then a wave-topped shape clipped to that circle, then the text
 * centred over it. The shape's level rises from the bottom of the circle at progress 0 to the top
 * at 100. setProgress clamps the value into 0..100 and turns null text into an empty string before
 * redrawing.
 */
package com.velsania.incubator.cards.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress view filled from the bottom to the progress by a wave, with a text such as
 * "35%" in the middle.
 */
public class WaveProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private int progress;
    private String text = "";

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(0x33FFFFFF);
        wavePaint.setColor(0xFF4FC3F7);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress, String text) {
        // Clamped so the level stays within the circle; 120 is drawn as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        float cx = w / 2, cy = h / 2;
        canvas.drawCircle(cx, cy, r, backPaint);
        // The y of the water line: with cy 50 and r 50, progress 35 gives 100 - 35 = 65.
        float level = cy + r - 2 * r * progress / 100f;
        float amplitude = r / 10;
        wave.reset();
        wave.moveTo(cx - r, level);
        // Two quadratic segments, their control points a tenth of the radius above and then below
        // the level, make one S-shaped wave across the diameter.
        wave.quadTo(cx - r / 2, level - amplitude, cx, level);
        wave.quadTo(cx + r / 2, level + amplitude, cx + r, level);
        // The shape closes along the bottom of the bounding square, and the clip trims its corners
        // to the circle.
        wave.lineTo(cx + r, cy + r);
        wave.lineTo(cx - r, cy + r);
        wave.close();
        // save and restore limit the circle clip to the wave, so the text after restore is drawn
        // unclipped.
        canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
