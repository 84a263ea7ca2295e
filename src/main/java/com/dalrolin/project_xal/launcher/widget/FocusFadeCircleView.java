/*
 * Draws a filled circle centred in the view and, once startPulse is called, animates it as a
 * repeating ripple that grows while it fades out. A single ValueAnimator drives a fraction from 1
 * down to 0. Each update turns that fraction into the paint alpha and the circle radius, and
 * onDraw paints with whatever those fields hold. Detaching cancels a running pulse and remembers
 * it, so attaching again resumes it. The circle collapses to radius 0 whenever the animation is
 * cancelled or ends.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class FocusFadeCircleView extends View {
    private ValueAnimator animator;
    private Paint paint;
    private int centerX, centerY, width, height;
    private float radius;
    /**
     * Set only when a started pulse was cancelled by detaching, so onAttachedToWindow knows to
     * restart the same animator.
     */
    private boolean pulseDetached;

    public FocusFadeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        radius = 0;
    }

    public void setPaintColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }

    public void startPulse(long startDelay) {
        // isStarted is also true during the start delay, so repeated calls while waiting or
        // running keep the existing pulse instead of stacking animators.
        if (animator != null && animator.isStarted()) {
            return;
        }

        // Keyframes 1, 0.5, 0.2 and 0 play over 1600 ms and restart forever; the decelerate
        // interpolator makes the early, opaque part pass quickly.
        animator = ValueAnimator.ofFloat(1F, 0.5F, 0.2F, 0F);
        animator.setDuration(1600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new DecelerateInterpolator(2));

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float fraction = (float) animation.getAnimatedValue();
                    // Alpha follows the fraction, e.g. 0.5 gives (int) 127.5 = 127.
                    paint.setAlpha((int) (255 * fraction));

                    int boundary = Build.VERSION.SDK_INT < 18 ? 1 : 2;
                    // The radius grows as the fraction falls: with boundary 2 and centerX 100,
                    // fraction 0.5 gives 2 * 0.5 * 100 = 100, and fraction 0 gives 200, twice the
                    // half-width.
                    radius = (boundary * (1 - fraction)) * centerX;

                    invalidate();
                } catch (Exception e) {
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached after a cancel, so the circle disappears rather than freezing
                // mid-ripple.
                radius = 0;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                radius = 0;
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The same delay applies again when onAttachedToWindow restarts this animator.
        animator.setStartDelay(startDelay);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pulseDetached && animator != null) {
            pulseDetached = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null && animator.isStarted()) {
            pulseDetached = true;
            // Cancelling fires onAnimationCancel, which resets the radius to 0 before the view
            // leaves the window.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // The centre comes from the measure-spec sizes, and both onDraw and the radius formula use
        // it.
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
