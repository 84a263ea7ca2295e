/*
 * Animates a check mark inside a circle over 1.5 s: first the arc sweeps a full turn, then the
 * short leg grows, then the long leg. layoutHook derives the geometry from the smaller side
 * whenever a layout brings a new size, and builds the animator. The animator's listeners write
 * arcAngle and the four leg offsets, and onDraw reads them. The animation is started at most once
 * per view and is cancelled on detach.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalrolin.project_xal.launcher.R;

import app.launcher.DensityUtils;

public class DynamicHookView extends View {

    private Paint paint;
    private int arcAngle;
    /**
     * Leg end points in pixels: the first is relative to (centerX, centerY), the second also
     * relative to it, and the second leg starts where the first ends.
     */
    private int firstDx = 0;
    private int firstDy = 0;
    private int secondDx = 0;
    private int secondDy = 0;

    private ValueAnimator animator;
    private int centerY;
    private int centerX;
    private boolean started;
    private int hookRadius;
    private RectF arcRect;
    /**
     * Smaller side from the last full layoutHook run; an unchanged size skips rebuilding the
     * geometry and the animator.
     */
    private int lastSize;

    public DynamicHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.tt_primary));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutHook();
    }

    private void layoutHook() {
        int layoutMin = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (layoutMin <= 0) {
            return;
        }
        if (layoutMin == lastSize) {
            return;
        }
        Context context = getContext();
        // Example: layoutMin 100 with dip2px giving 2 and 6 makes center 52, radius 44, arcRect
        // from 6 to 98, and centerX 52 - 20 = 32.
        int strokeWidthHalf = DensityUtils.dip2px(context, 1.0F);
        // 根据view高度的一半计算center位置，偏移stroke的一半
        int center = layoutMin / 2 + strokeWidthHalf;
        // 外环圆半径
        int radius = layoutMin / 2 - DensityUtils.dip2px(context, 3.0F);
        // 外环
        arcRect = new RectF(center - radius - strokeWidthHalf, center
                - radius - strokeWidthHalf, center + radius
                + strokeWidthHalf, center + radius
                + strokeWidthHalf);

        hookRadius = radius;
        // hook上下同中心
        centerY = center;
        // hook左右贴近
        centerX = centerY;
        // 按左右偏移计算centerX
        centerX -= layoutMin / 5;
        // 初始化动画
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fixes the complete mark, so a cancel, which is forwarded to end(), still shows a
                // full circle and both legs.
                arcAngle = -360;
                firstDy = firstDx = hookRadius / 3;
                secondDx = hookRadius * 2 / 3 + hookRadius / 3;
                secondDy = hookRadius / 3 - hookRadius * 2 / 3;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animation != null) {
                    animation.end();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // up to 0.51 arc 360°
                if (fraction <= 0.51) {
                    // arcRatio = fraction * 2: fraction 0.25 sweeps -180 degrees and 0.5 sweeps
                    // -360.
                    float arcRatio = fraction * 1000f / 5f;
                    arcRatio *= 0.01;
                    arcAngle = (int) (-360 * arcRatio);
                } else if (fraction <= 0.71) {
                    // for 0.51-0.71 first line to ok
                    float firstRatio = (float) ((fraction - 0.5) * 1000 / 2f);
                    firstRatio *= 0.01;
                    firstDy = firstDx = (int) (firstRatio * (hookRadius / 3));
                } else if (fraction <= 1) {
                    // for 0.71 - 1 second line total
                    float hookRatio = (float) ((fraction - 0.7) * 1000 / 3f);
                    hookRatio *= 0.01;
                    secondDx = (int) (hookRatio * (hookRadius * 2 / 3) + hookRadius / 3);
                    secondDy = (int) (hookRadius / 3 - hookRatio * (hookRadius * 2 / 3));
                }
                invalidate();
            }
        });
        // The animator starts here once, on the first layout with a usable size.
        if (!started && !animator.isStarted()) {
            animator.start();
            started = true;
        }
        // A later size change rebuilds the geometry and a new animator, but started keeps that
        // animator from running.
        lastSize = layoutMin;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (arcRect != null) {
            // The arc starts at 235 degrees; a negative sweep draws counterclockwise.
            canvas.drawArc(arcRect, 235, arcAngle, false, paint);
        }
        canvas.drawLine(centerX, centerY, centerX + firstDx,
                centerY + firstDy, paint);
        // The second leg starts one pixel left of the first leg's end so the two strokes meet
        // without a gap.
        canvas.drawLine(centerX + firstDx - 1, centerY + firstDy,
                centerX + secondDx, centerY + secondDy, paint);
    }

}
