/*
 * Draws one line of date text in a bold form of the clock's asset font. The first measure picks a
 * text size that fits a fixed sample date within the height minus 4 dp and the width minus
 * horizontal padding. The view keeps that size and width afterwards. setText swaps the string and
 * redraws without a new layout, so the width does not follow the text.
 */
package com.dalrolin.project_xal.launcher.gadget.clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.DensityUtils;
import app.launcher.IconFont;

@SuppressLint("AppCompatCustomView")
public class DigitalDateView extends View {
    private Paint paint;

    private int textHeight;
    private int textWidth;
    private String text;

    public DigitalDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typeface tf = Typeface.create(IconFont.fromAsset("ttf/clock_number.ttf").getTypeface(), Typeface.BOLD);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTypeface(tf);
        this.paint.setAntiAlias(true);
        this.paint.setSubpixelText(true);
        this.paint.setColor(-1);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setShadowLayer(6.0f, 0.0f, 2.0f, 1073741824);

        // The sample is shown until the first setText.
        this.text = "12月12日 星期一";
    }


    public void setTextColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.textHeight == 0) {
            int padding = DensityUtils.dpToPx(getContext(), 4.0f);
            // Only this width is reduced by start and end padding. The height is used as measured.
            int suggestWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
            this.textHeight = getMeasuredHeight();
            this.paint.setTextSize((float) (this.textHeight - padding));
            // Size is fitted to a fixed sample date, not to the current text
            this.textWidth = (int) this.paint.measureText("12月12日 星期一");
            if (this.textWidth > suggestWidth) {
                // The same halving search as the clock view. It ends on minSize, the largest size
                // tried that fits, or 0 if none fits.
                int maxSize = this.textHeight - padding;
                int minSize = 0;
                while (maxSize > minSize + 1) {
                    int average = (maxSize + minSize) / 2;
                    this.paint.setTextSize((float) average);
                    this.textWidth = (int) this.paint.measureText("12月12日 星期一");
                    if (this.textWidth > suggestWidth) {
                        maxSize = average;
                    } else {
                        minSize = average;
                    }
                }
                this.paint.setTextSize((float) minSize);
                this.textWidth = (int) this.paint.measureText("12月12日 星期一");
            }
        }
        setMeasuredDimension(this.textWidth, this.textHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // TextUtils.isEmpty is also true for null, so a null text becomes an empty string here.
        if (TextUtils.isEmpty(this.text)) {
            this.text = "";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the same baseline formula as the clock view: half the height plus half the font's
        // top extent.
        canvas.drawText(this.text, 0.0f, (((float) (this.textHeight / 2)) + (-this.paint.getFontMetrics().top) / 2.0f), this.paint);
    }

    void setText(String text) {
        // Only invalidates, so the measured width stays that of the sample date.
        this.text = text;
        invalidate();
    }
}
