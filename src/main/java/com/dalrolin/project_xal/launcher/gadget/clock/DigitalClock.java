/*
 * Draws the current time as one line of text in a font loaded from an asset. The first measure
 * fixes the text size. It starts at the measured height minus 4 dp and binary-searches a smaller
 * size if the sample string is wider than the measured width. The view then reports the sample's
 * width and that height. updateTime formats a Calendar's time and redraws.
 */
package com.dalrolin.project_xal.launcher.gadget.clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.launcher.DateFormats;
import app.launcher.DensityUtils;
import app.launcher.IconFont;

public class DigitalClock extends View {
    /**
     * Static, so it is shared by all instances and rewritten by each instance's initPaint.
     */
    private static String sampleText;
    private boolean is24Hour;
    private Paint paint;
    private int textHeight;
    private int textWidth;
    private String timeText;

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        initPaint();
    }

    public void setTextColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }

    @SuppressLint({"SimpleDateFormat"})
    private void initPaint() {
        Typeface tf = IconFont.fromAsset("ttf/clock_number.ttf").getTypeface();
        // This replaces the paint made in the constructor.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTypeface(tf);
        this.paint.setAntiAlias(true);
        this.paint.setSubpixelText(true);
        this.paint.setColor(-1);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setShadowLayer(6.0f, 0.0f, 2.0f, 1073741824);
        this.timeText = "00:00";
        int widest = findWidestDigit();
        // Repeats the widest digit, e.g. a widest digit of 8 gives "88:88", so the width covers
        // any time string.
        sampleText = "" + widest + widest + ":" + widest + widest;
    }

    /**
     * Measures at size 20 only to compare digits. Ties keep the lower digit because the test is
     * strict.
     */
    private int findWidestDigit() {
        this.paint.setTextSize(20.0f);
        int indexOfWidest = 0;
        float maxWidth = -1.0f;
        int i = 0;
        while (i <= 9) {
            float width = this.paint.measureText(String.valueOf(i));
            if (width > maxWidth) {
                maxWidth = width;
                indexOfWidest = i;
            }
            i++;
        }
        return indexOfWidest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int padding = DensityUtils.dpToPx(getContext(), 4.0f);
        // Runs only once, so later passes reuse textHeight and textWidth even if the parent offers
        // a different size.
        if (this.textHeight == 0) {
            int suggestWidth = getMeasuredWidth();
            this.textHeight = getMeasuredHeight();
            this.paint.setTextSize((float) (this.textHeight - padding));
            this.textWidth = (int) this.paint.measureText(sampleText);
            if (this.textWidth > suggestWidth) {
                int maxSize = this.textHeight - padding;
                int minSize = 0;
                // Halves the range until the bounds are adjacent. For example, a height of 60 with
                // 8 px padding starts the search at 52. The paint and textWidth then take minSize,
                // the largest size tried that fits.
                while (maxSize > minSize + 1) {
                    int average = (maxSize + minSize) / 2;
                    this.paint.setTextSize((float) average);
                    this.textWidth = (int) this.paint.measureText(sampleText);
                    if (this.textWidth > suggestWidth) {
                        maxSize = average;
                    } else {
                        minSize = average;
                    }
                }
                this.paint.setTextSize((float) minSize);
                this.textWidth = (int) this.paint.measureText(sampleText);
            }
        }
        // Reports the fitted text size rather than the size offered by the parent.
        setMeasuredDimension(this.textWidth, this.textHeight);
    }

    @Override
    protected void onSizeChanged(int wNew, int hNew, int wOld, int hOld) {
        super.onSizeChanged(wNew, hNew, wOld, hOld);
        if (TextUtils.isEmpty(this.timeText)) {
            // A placeholder used only when the text is empty.
            this.timeText = "--:--";
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the glyphs vertically, e.g. a height of 60 with a font top of -50 gives a
        // baseline of 30 + 25 = 55.
        canvas.drawText(this.timeText, 0.0f, (((float) (this.textHeight / 2)) + (-this.paint.getFontMetrics().top) / 2.0f), this.paint);
    }

    void updateTime(Calendar c) {
        // Read on each update so a 12/24-hour switch shows on the next refresh.
        this.is24Hour = DateFormat.is24HourFormat(getContext().getApplicationContext());
        // Reads the Calendar constants YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY and MINUTE.
        Date date = new Date(c.get(1), c.get(2), c.get(5), c.get(11), c.get(12));
        this.timeText = formatTime(date);
        invalidate();
    }

    String formatTime(Date date) {
        if (this.is24Hour) {
            // The formatters are static fields of DateFormats, so the zone is set right before
            // each use.
            DateFormats.dateFormat.setTimeZone(TimeZone.getDefault());
        } else {
            DateFormats.timeFormat.setTimeZone(TimeZone.getDefault());
        }
        return (this.is24Hour ? DateFormats.dateFormat : DateFormats.timeFormat).format(date);
    }
}
