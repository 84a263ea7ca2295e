/*
 * Draws one filled circle at the view's center that, while an animator runs, grows from a third of
 * the view's half-width to the full half-width as it fades out. startDiffusion records the
 * measured size, builds the animator once and starts it. The update listener stores progress and
 * invalidates, and onDraw turns progress into a radius and an alpha. stopDiffusion cancels and
 * drops the animator, and detaching calls it unless cancelOnDetach is set false in XML.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dalrolin.project_xal.launcher.R;

import app.launcher.AttrIds;

public class DiffusionBgLayout extends View {
    private Paint paint = new Paint();
    private float progress;
    private float radius;
    private ValueAnimator animator;
    private int color;
    private int width;
    private int height;
    private boolean cancelOnDetach;
    private long duration = 0;

    public DiffusionBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiffusionBgLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        duration = 0;
        cancelOnDetach = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.StyleableAttrs.DiffusionBgLayout);
            try {
                // Attribute index 1 is the color (default white), 2 is the duration and 0 is
                // cancelOnDetach (default true).
                color = a.getColor(1, getResources().getColor(R.color.white));
                duration = a.getInteger(2, (int) duration);
                cancelOnDetach = a.getBoolean(0, cancelOnDetach);
            } finally {
                a.recycle();
            }
        } else {
            color = getResources().getColor(R.color.white);
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float radius = this.radius;
        float progress = this.progress;
        // Progress 1 gives alpha 51 of 255, fading to 0 as progress reaches 0. Before any
        // animation progress is 0, so nothing is visible.
        paint.setAlpha((int) (progress * 0x33));

        // With radius 90: progress 1 gives r = 30, progress 0.5 gives 30 + 30 = 60 with alpha 25,
        // and progress 0 gives 90.
        float r = 2 * radius * (1 - progress) / 3 + radius / 3;

        // width and height come from the last startDiffusion call, not from layout.
        canvas.drawCircle(width / 2, height / 2, r, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The integer division happens before widening to float, so a view 101 px wide gets a
        // radius of 50.
        radius = (right - left) / 2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cancelOnDetach) {
            stopDiffusion();
        }
    }

    public boolean startDiffusion(int repeat) {
        // Returns false while the view is unmeasured, so the caller can try again after layout.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        if (width == 0 || height == 0) {
            return false;
        }
        radius = width / 2;

        // Built only once, so repeat applies only to this first build, until stopDiffusion clears
        // the animator.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1, 0);
            // A duration of 0 or less from XML falls back to 1000 ms, and every run waits 500 ms
            // before it begins.
            animator.setDuration(duration > 0 ? duration : 1000);
            animator.setStartDelay(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setRepeatCount(repeat);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The value runs from 1 down to 0, fast at first and slower at the end because
                    // of the decelerate interpolator.
                    progress = (float) animation.getAnimatedValue();
                    if (width == 0 || height == 0) {
                        return;
                    }
                    postInvalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Zero progress sets alpha to 0, so the circle disappears when the run
                    // finishes.
                    progress = 0;
                    radius = 0;
                    postInvalidate();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel is forwarded to end(), so the view ends in the reset state set by
                    // onAnimationEnd.
                    if (animation != null) {
                        animation.end();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // A second call while running does not restart; it still returns true.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
        return true;
    }

    public void stopDiffusion() {
        // Only a started animator is cleared. Update listeners are removed first so that no
        // further invalidate is posted after the cancel.
        if (animator != null && animator.isStarted()) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }
}
