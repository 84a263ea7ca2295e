/*
 * Strokes a two-segment chevron inside the view's bounds, pointing up, left, right or down. Its
 * color, stroke width and direction come from the ArrowView XML attributes when they are given,
 * and otherwise from blue, 2 px and down. onDraw recomputes the three points from the current size
 * on every pass, and each setter updates the paint or direction and then invalidates so the change
 * is redrawn.
 */
package com.lib.notification.commonlib.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.R;

public class ArrowView extends View {

    // Direction values; any other value draws the downward arrow
    private static final int DIRECTION_UP = 0;
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_RIGHT = 2;
    private static final int DIRECTION_DOWN = 3;

    private final Paint arrowPaint = new Paint();
    private final Path arrowPath = new Path();

    /**
     * 0xFF0000FF is opaque blue in ARGB.
     */
    private int arrowColor = 0xFF0000FF;
    private int arrowWidth = 2;
    private int direction = DIRECTION_DOWN;

    /**
     * When attrs is null, the field defaults are used and only the paint is set up.
     */
    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.ArrowView, defStyleAttr, 0);
            arrowColor = a.getColor(R.styleable.ArrowView_arrowColor, 0xFF0000FF);
            // The dimension is truncated to whole pixels, while the default 2 is taken as raw
            // pixels rather than dp.
            arrowWidth = a.getDimensionPixelOffset(R.styleable.ArrowView_arrowWidth, 2);
            direction = a.getInt(R.styleable.ArrowView_arrowDir,
                    DIRECTION_DOWN);
            a.recycle();
        }

        initPaint(context);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint(Context context) {
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(arrowWidth);
        arrowPaint.setColor(arrowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float startX = 0f;
        float startY = 0f;
        float midX = 0f;
        float midY = 0f;
        float endX = 0f;
        float endY = 0f;

        // Up and down chevrons span the full width between 25% and 75% of the height; for a 100x40
        // view pointing down, the path runs (0,10) to (50,30) to (100,10). Left and right chevrons
        // mirror this across the height.
        switch (direction) {
            case DIRECTION_UP:
                startX = 0f;
                startY = getHeight() * 0.75f;
                // This is integer division before the conversion to float, so an odd width of 101
                // gives 50 rather than 50.5.
                midX = getWidth() / 2;
                midY = getHeight() * 0.25f;
                endX = getWidth();
                endY = getHeight() * 0.75f;
                break;
            case DIRECTION_LEFT:
                startX = getWidth() * 0.75f;
                startY = 0f;
                midX = getWidth() * 0.25f;
                midY = getHeight() / 2;
                endX = getWidth() * 0.75f;
                endY = getHeight();
                break;
            case DIRECTION_RIGHT:
                startX = getWidth() * 0.25f;
                startY = 0f;
                midX = getWidth() * 0.75f;
                midY = getHeight() / 2;
                endX = getWidth() * 0.25f;
                endY = getHeight();
                break;
            default:
                startX = 0f;
                startY = getHeight() * 0.25f;
                midX = getWidth() / 2;
                midY = getHeight() * 0.75f;
                endX = getWidth();
                endY = getHeight() * 0.25f;
                break;
        }

        // Reusing one Path that is reset on every draw avoids allocating inside onDraw.
        arrowPath.reset();
        arrowPath.moveTo(startX, startY);
        arrowPath.lineTo(midX, midY);
        arrowPath.lineTo(endX, endY);

        canvas.drawPath(arrowPath, arrowPaint);
    }

    public void setArrowColor(int color) {
        arrowColor = color;
        arrowPaint.setColor(arrowColor);
        invalidate();
    }

    public void setArrowWidth(int width) {
        arrowWidth = width;
        arrowPaint.setStrokeWidth(arrowWidth);
        invalidate();
    }

    /**
     * Any int is accepted, and values outside 0 to 3 draw the downward arrow.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    public void pointUp() {
        setDirection(DIRECTION_UP);
    }

    public void pointDown() {
        setDirection(DIRECTION_DOWN);
    }

}
