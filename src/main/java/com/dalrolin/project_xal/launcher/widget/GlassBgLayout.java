/*
 * Fills a path with a translucent paint whose color and pixel sizes come from XML attributes or
 * from dp-based defaults. The constructor sets the defaults, lets any supplied attributes override
 * them and configures the fill paint; onDraw then draws the path with it. When releaseOnDetach
 * holds, leaving the window calls stopAnimation, which cancels a running animator and drops it.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.AttrIds;
import app.launcher.DensityUtils;

public class GlassBgLayout extends View {

    private Paint paint = new Paint();

    private int color;
    private int cornerRadius;
    private int maxRadius;
    private int outerSpread;
    private int minInset;
    private ValueAnimator animator;


    private boolean releaseOnDetach;

    private Path path;

    private long duration;

    public GlassBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlassBgLayout(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //init paint
        paint.setAntiAlias(true);
        duration = 1600L;
        // The default is white at alpha 0x60, about 38% opaque.
        color = 0x60ffffff;
        releaseOnDetach = true;

        minInset = DensityUtils.dpToPx(context, 2);

        cornerRadius = DensityUtils.dpToPx(context, 10);
        maxRadius = DensityUtils.dpToPx(context, 20);
        // The default spread includes the inset: at density 3 this is 18 + 6 = 24 px, but an
        // outerSpread attribute replaces the whole sum.
        outerSpread = DensityUtils.dpToPx(context, 6) + minInset;


        if (attrs != null) {
            // The indices below are positions within the GlassBgLayout styleable array, so they
            // must follow its order.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.StyleableAttrs.GlassBgLayout);
            try {
                color = typedArray.getColor(1, color);
                // Read as an int attribute and widened back to long.
                duration = typedArray.getInteger(2, (int) duration);
                releaseOnDetach = typedArray.getBoolean(0, releaseOnDetach);

                minInset = typedArray.getDimensionPixelSize(3, minInset);
                cornerRadius = typedArray.getDimensionPixelSize(5, cornerRadius);
                maxRadius = typedArray.getDimensionPixelSize(6, maxRadius);

                outerSpread = typedArray.getDimensionPixelSize(4, outerSpread);

            } finally {
                // Placed in finally so the array is recycled even if a lookup throws.
                typedArray.recycle();
            }
        }


        path = new Path();

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path,paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetach) {
            stopAnimation();
        }

    }

    public void stopAnimation() {
        if (animator != null && animator.isStarted()) {
            // Listeners are removed before cancelling so none of them runs again, and nulling the
            // field makes later calls do nothing.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }
}
