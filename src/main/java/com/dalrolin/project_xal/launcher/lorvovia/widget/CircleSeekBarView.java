/*
 * Draws a circular gauge: a track arc, a progress arc whose color depends on thresholds, the
 * whole-number percentage with a "%" sign, and a label under it on one or two lines. onMeasure
 * derives every size and baseline from the smaller side of the measure specs and wraps the label
 * once, putting the first line in title and any remainder in subtitle. onDraw reads those fields,
 * so it relies on a measure pass having run first. setCircleProgress stores a new value and
 * redraws, and a click opens the booster screen and logs an analytics event.
 */
package com.dalrolin.project_xal.launcher.lorvovia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.performance.turbine.BoosterTurbineActivity;

import app.launcher.PowerEstimateCache;
import app.launcher.Analytics;
import app.launcher.DensityUtils;

public class CircleSeekBarView extends View implements View.OnClickListener {

    /**
     * Percentage on a 0 to 100 scale, because onDraw divides it by 100; 53 shows until
     * setCircleProgress is called.
     */
    private float progress = 53;

    private String title;
    private final String label = getResources().getString(R.string.ram_se_label);
    /**
     * Written only by wrapTitle; null tells onDraw to skip the second label line.
     */
    private String subtitle = null;

    /**
     * These sizes and baselines are all derived in onMeasure from size and stay zero until the
     * first measure pass.
     */
    private float percentTextSize;
    private float labelSize;
    private float smallTextSize;

    private float percentBaselineY;
    private float titleBaselineY;
    private float subtitleBaselineY;

    private float centerX;

    private final Paint arcPaint;
    private final RectF arcRect;
    private final Paint textPaint;

    /**
     * Starts at 10dp here, but onMeasure replaces it with 8% of size.
     */
    private int strokeWidth;
    private float size;

    private Context context;

    /**
     * Width limit for the first label line, 60% of size; the second line gets 80% of this.
     */
    private float maxTextWidth;
    /**
     * 1.5dp gap between the number and the "%" sign.
     */
    private final int spacing;

    public CircleSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcRect = new RectF();
        arcPaint = new Paint();
        textPaint = new Paint();
        strokeWidth = DensityUtils.dp2px(this.context, 10.0f);
        spacing = DensityUtils.dp2px(this.context, 1.5f);
        initPaints();
        setOnClickListener(this);
    }

    /**
     * Despite the parameter name, this takes a percentage, not a 0 to 1 ratio, and the value is
     * stored without clamping.
     */
    public void setCircleProgress(float ratio) {
        this.progress = ratio;
        invalidate();
    }

    private void initPaints() {
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.DKGRAY);
    }

    // Splits the label into a first line that fits and a truncated second line (subtitle)
    private String wrapTitle(String origin) {
        textPaint.setTextSize(smallTextSize);
        // The label fits on one line, so there is no subtitle.
        if (textPaint.measureText(origin, 0, origin.length()) < maxTextWidth) {
            subtitle = null;
            return origin;
        } else {
            String firstLine = null ;
            // Returns the longest prefix that fits within maxTextWidth. The text from index i - 1
            // onwards becomes the subtitle, so no character is dropped or repeated.
            for (int i = 1; i <= origin.length(); i++) {
                firstLine = origin.substring(0, i);
                float strWidth = textPaint.measureText(firstLine);
                if (strWidth > maxTextWidth) {
                    firstLine = origin.substring(0, i - 1);
                    // The second line may be only 80% as wide, e.g. 144 px when maxTextWidth is
                    // 180.
                    subtitle = truncateText(origin.substring(i - 1, origin.length()),maxTextWidth * 0.8f);
                    break;
                }
            }
            return firstLine;
        }
    }


    /**
     * Measures with whatever size textPaint already has. wrapTitle sets smallTextSize before
     * calling this. The ellipsized result is the longest prefix plus "..." within the limit.
     */
    private String truncateText(String origin, float maxTextWidth) {
        if (textPaint.measureText(origin, 0, origin.length()) < maxTextWidth) {
            return origin;
        } else {
            String truncated = null;
            // Because i starts at 1, if even one character plus "..." is too wide, the result is
            // "..." alone.
            for (int i = 1; i <= origin.length(); i++) {
                truncated = origin.substring(0, i)+"...";
                float strWidth = textPaint.measureText(truncated);
                if (strWidth > maxTextWidth) {
                    truncated = origin.substring(0, i - 1)+"...";
                    break;
                }
            }
            return truncated;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Both branches give the smaller side, so the gauge is a square of that size;
        // super.onMeasure has already set the view's own dimensions from the specs.
        if (parentWidth != parentHeight) {
            size = Math.min(parentWidth, parentHeight);
        } else {
            size = parentWidth;
        }
        // Example for size 300: maxTextWidth 180, labelSize about 88.2, smallTextSize about 33.3,
        // percentTextSize about 35.3, number baseline about 155.3, title baseline about 211.8,
        // subtitle baseline about 247.1, stroke 24.
        maxTextWidth = size * 0.6f;
        labelSize = size/3.4f;
        smallTextSize = size/9f;
        percentTextSize = labelSize/2.5f;
        percentBaselineY = (size + labelSize) / 2.5f;
        centerX = size/2;
        titleBaselineY = labelSize * 2.4f;
        subtitleBaselineY = labelSize * 2.8f;
        strokeWidth = (int) (size * 0.08f);
        arcPaint.setStrokeWidth(strokeWidth);
        // Insetting by half the stroke keeps the whole stroke inside the square; with stroke 24
        // the arc box runs from 12 to 288.
        arcRect.left = strokeWidth/2;
        arcRect.top = strokeWidth/2;
        arcRect.right = size - strokeWidth/2;
        arcRect.bottom = size - strokeWidth/2;
        // Wrapping happens here, once per measure, because it needs maxTextWidth and
        // smallTextSize; it also sets subtitle and leaves textPaint at smallTextSize.
        title = wrapTitle(label);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track starts at 12 o'clock with a negative sweep, so it runs counterclockwise over
        // the unfilled part; at progress 53 that is -169.2 degrees, and the progress arc adds
        // 190.8 clockwise, together a full circle.
        arcPaint.setColor(0x24000000);
        canvas.drawArc(arcRect, -90, (progress / 100 - 1) * 360, false,
                arcPaint);

        // Both tests are strict, so exactly 85 takes the middle color and exactly 75 the lowest
        // one.
        if (progress > 85) {
            arcPaint.setColor(0xFFFF6767);
        } else if (progress > 75) {
            arcPaint.setColor(0xFFFF9C40);
        } else {
            arcPaint.setColor(0xFF14C359);
        }
        canvas.drawArc(arcRect, -90, progress / 100 * 360, false,
                arcPaint);
        // The cast truncates, so 53.9 shows as 53.
        int number = (int) progress;
        String numberText = "" + number;
        // textPaint still holds smallTextSize here, set by wrapTitle or by the end of the previous
        // draw, so this width is that of the digits at the small size and serves only as a
        // placement offset.
        int numberWidth = (int) textPaint.measureText(numberText, 0, numberText.length());

        textPaint.setTextSize(percentTextSize);
        // The "%" starts right of center by that width plus spacing, while the bold number is
        // drawn left of center, offset by 1.7 times the same width.
        canvas.drawText("%", centerX + numberWidth + spacing, percentBaselineY, textPaint);

        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(labelSize);
        canvas.drawText(numberText, centerX - numberWidth * 1.7f, percentBaselineY, textPaint);
        // Bold is turned off again so the label lines draw in normal weight.
        textPaint.setFakeBoldText(false);

        textPaint.setTextSize(smallTextSize);
        float titleWidth = textPaint.measureText(title, 0, title.length());

        // Each label line is centered on centerX using its own measured width.
        canvas.drawText(title, centerX - titleWidth / 2, titleBaselineY, textPaint);
        if (subtitle!=null) {
            float subtitleWidth = textPaint.measureText(subtitle, 0, subtitle.length());
            canvas.drawText(subtitle, centerX - subtitleWidth / 2, subtitleBaselineY, textPaint);
        }
    }

    @Override
    public void onClick(View view) {
        // Same three actions as the booster button in PerformanceCardBottomView; only the
        // analytics container differs, "ram_used" here.
        PowerEstimateCache.setPendingDrop(true);
        BoosterTurbineActivity.launch(context, "performance_center");
        Analytics.newClickEvent("performance_center")
                .setType("spread_screen")
                .setFromSource("performance_center")
                .setContainer("ram_used")
                .send();
    }
}
