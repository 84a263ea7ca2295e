/*
 * Small loading indicator that hands drawing and animation to a LoadingAnimator attached to this
 * view. Construction reads the indicator type and color from XML attributes, prepares an
 * anti-aliased fill paint and creates the animator. Afterwards onDraw passes the canvas and paint
 * to it. Animation starts on first layout and on attach, and stops when the view is hidden or
 * detached; the started flag lets the next layout start it again.
 */
package com.velsania.incubator.news.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.AppRes;
import app.launcher.BarsLoadingAnimator;
import app.launcher.LoadingAnimator;

public class NewsAVLoadingIndicatorView extends View {

    public NewsAVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public NewsAVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Type and color come from styled attributes, with type 13 and white as the defaults.
     */
    int indicatorColor;
    int indicatorType;
    LoadingAnimator indicator;
    Paint paint;

    /**
     * True once layout has started the animation. stopAnimation clears it so that a later layout
     * restarts the animation.
     */
    private boolean started;


    //--------------------------------------------
    // Init
    //--------------------------------------------

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppRes.ContentStyleable.ContentsUIAVLoadingIndicatorView);

        indicatorType = a.getInt(AppRes.ContentStyleable.ContentsUIAVLoadingIndicatorView_contentsuiindicator, 13);
        indicatorColor = a.getColor(AppRes.ContentStyleable.ContentsUIAVLoadingIndicatorView_contents_ui_indicator_color, Color.WHITE);

        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);


        createIndicator();
    }

    //--------------------------------------------
    // Public Methods
    //--------------------------------------------

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        paint.setColor(color);
    }

    private void createIndicator() {

        // Type 13 is the only value mapped to an animator here, the bars animation.
        if (indicatorType == 13) {
            indicator = new BarsLoadingAnimator();
        }
        indicator.attach(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides default to 5dp, for example 10px at density 2.
        int width = measureSize(dpToPx(5), widthMeasureSpec);
        int height = measureSize(dpToPx(5), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY returns the given size, AT_MOST returns the smaller of the default and the limit,
     * and UNSPECIFIED returns the default. With a 13px default, AT_MOST 8 gives 8 and AT_MOST 40
     * gives 13.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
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

        if (!started) {
            started = true;
            startAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only a change to this view's own visibility is handled, and only hiding stops the
        // animation. Becoming visible again does not restart it here.
        if (changedView == this) {
            if (visibility != VISIBLE) {
                stopAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    //--------------------------------------------
    // Help Methods
    //--------------------------------------------

    void drawIndicator(Canvas canvas) {
        if (indicator == null) return;
        indicator.onDraw(canvas, paint);
    }

    void startAnimation() {
        if (indicator == null) return;
        indicator.start();
    }

    void stopAnimation() {
        // The flag is cleared before the null check so that the next onLayout calls startAnimation
        // again. The animator's running animations are then cancelled.
        started = false;
        if (indicator == null) return;
        indicator.cancelAnimators();
    }


    //--------------------------------------------
    // Unit Conversion Tools
    //--------------------------------------------

    private int dpToPx(int dpVal) {
        // The cast truncates the product after multiplying. At density 2.75, 5dp becomes 13px.
        return (int) (getContext().getResources().getDisplayMetrics().density * dpVal);
    }
}
