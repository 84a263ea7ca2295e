/*
 * A fixed-size loading spinner view that reads an indicator type and a colour from XML attributes,
 * builds one Indicator for that type, and hands it the view's single fill Paint on every draw.
 * Animation follows the view's lifecycle: it starts on the first layout and on window attach, and
 * it stops when this view is hidden or detached. stopAnim clears the initialized flag, so the next
 * layout pass starts the animation again.
 */
package com.lanvavik.discovery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.AnimationResources;
import app.launcher.BallScaleIndicator;
import app.launcher.CircleArcIndicator;
import app.launcher.CirclePulseIndicator;
import app.launcher.Indicator;
import app.launcher.RoundRectIndicator;

public class AVLoadingIndicatorView extends View {

    int indicatorColor;
    int indicatorType;
    private boolean initialized;
    Indicator indicator;
    Paint paint;


    public AVLoadingIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, AnimationResources.styleable.AVLoadingIndicatorView);

        // The default type 13 matches none of the cases in createIndicator, so an unset attribute
        // gives the RoundRectIndicator.
        indicatorType = a.getInt(AnimationResources.styleable.AVLoadingIndicatorView_indicator, 13);
        indicatorColor = a.getColor(AnimationResources.styleable.AVLoadingIndicatorView_indicator_color, Color.WHITE);

        // Both values are already copied into fields, so the TypedArray can be recycled and is not
        // touched again.
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        createIndicator();
    }

    /**
     * Only the shared paint changes; the new colour shows on the next draw.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        paint.setColor(color);
    }


    /**
     * Types 0, 5 and 22 get their own indicators and every other value gets RoundRectIndicator;
     * the view is then attached so the indicator can refer back to it.
     */
    private void createIndicator() {
        switch (indicatorType) {
            case 0:
                indicator = new BallScaleIndicator();
                break;
            case 5:
                indicator = new CircleArcIndicator();
                break;
            case 22:
                indicator = new CirclePulseIndicator();
                break;
            default:
                indicator = new RoundRectIndicator();
                break;
        }
        indicator.attachView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 45 dp square, for example 90 px at density 2; resolveDimension
        // then applies the parent's limits.
        int width = dpToPx(45);
        int height = dpToPx(45);
        int w=resolveDimension(width, widthMeasureSpec);
        int h=resolveDimension(height, heightMeasureSpec);
        setMeasuredDimension(w,h);
    }


    /**
     * EXACTLY takes the parent's size, and AT_MOST caps the preferred size, so 90 px under an
     * AT_MOST of 60 gives 60. UNSPECIFIED keeps the preferred size.
     */
    private int resolveDimension(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(size, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The animation starts only once until stopAnim resets the flag.
        if (!initialized) {
            initialized = true;
            startAnim();
        }
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes that come from ancestors are ignored here. Only this view turning
        // invisible or gone stops the animation, and turning visible again does not restart it in
        // this method.
        if (changedView == this && visibility != VISIBLE) {
            stopAnim();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();
    }


    void drawIndicator(Canvas canvas) {
        if (indicator != null) {
            indicator.draw(canvas, paint);
        }
    }


    void startAnim() {
        if (indicator != null) {
            indicator.startAnimators();
        }
    }


    void stopAnim() {
        initialized = false;
        if (indicator != null) {
            indicator.stop();
        }
    }

    private int dpToPx(int value) {
        // The cast truncates: 45 dp at density 2.625 is 118.125, which gives 118.
        return (int) (getContext().getResources().getDisplayMetrics().density * value);
    }




}
