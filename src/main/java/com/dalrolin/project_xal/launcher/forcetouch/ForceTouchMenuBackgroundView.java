package com.dalrolin.project_xal.launcher.forcetouch;

import akata.ohio.v7.appcompat.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.launcher.DensityUtils5;
import app.launcher.ForceTouchController;

import org.uma.graphics.view.EnhancedFrameLayout;

/**
 * Draws a white rounded rectangle. The animators grow, move or shrink currentRect and change its
 * alpha, and the show and hide animators notify menuListener.
 */
@SuppressLint("LongLogTag")
public class ForceTouchMenuBackgroundView extends EnhancedFrameLayout {
    /**
     * This is the full-size rect set by createMorphAnimator. Show and hide scale currentRect
     * toward it or away from it.
     */
    private final RectF targetRect;
    private RectF currentRect = new RectF();
    private final Paint paint;
    private final float cornerRadius;
    private long longDuration;
    private long shortDuration;
    private int startWidth;
    private int startHeight;
    private ForceTouchController menuListener;
    private final int cornerDimen;

    public ForceTouchMenuBackgroundView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        setWillNotDraw(false);
        this.targetRect = new RectF();
        this.cornerRadius = DensityUtils5.dpToPx(paramContext, 2.0F);
        // -1 is opaque white. Each animation overwrites the alpha.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        Resources localResources = getResources();
        cornerDimen = localResources.getDimensionPixelSize(2131165586);
        longDuration = localResources.getInteger(R.color.material_grey_850);
        shortDuration = localResources.getInteger(R.color.material_grey_800);
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        int i = paramCanvas.save();
        RectF localRectF = this.currentRect;
        float f = this.cornerRadius;
        paramCanvas.drawRoundRect(localRectF, f, f, this.paint);
        paramCanvas.restoreToCount(i);
    }

    public ValueAnimator createShowAnimator() {
        ValueAnimator localValueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        localValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
                float f = paramAnonymousValueAnimator.getAnimatedFraction();
                ForceTouchMenuBackgroundView.this.applyFraction(f);
            }
        });
        localValueAnimator.addListener(new AnimatorListenerAdapter() {
            // Each animator gets its own flag. A cancel is followed by an end call, which this
            // flag suppresses, so onTouchHold fires only when the grow runs to completion.
            private boolean cancelled;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    if (menuListener != null) {
                        menuListener.onTouchHold();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator paramAnonymousAnimator) {
                cancelled = true;
            }
        });
        long l = shortDuration;
        localValueAnimator.setDuration(l);
        return localValueAnimator;
    }

    public ValueAnimator createHideAnimator() {
        ValueAnimator localValueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        localValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
                float f = paramAnonymousValueAnimator.getAnimatedFraction();
                ForceTouchMenuBackgroundView.this.applyFraction(1.0F - f);
            }
        });
        localValueAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator paramAnonymousAnimator) {
                // Cancel notifies here and the end call that follows is suppressed, so
                // onTouchCancel fires exactly once whichever way the animation finishes.
                cancelled = true;
                if (menuListener != null) {
                    menuListener.onTouchCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator paramAnonymousAnimator) {
                if (!cancelled) {
                    if (menuListener != null) {
                        menuListener.onTouchCancel();
                    }
                }
            }
        });
        // Hide always runs a fixed 1500 ms, unlike the show and morph durations, which are read
        // from resources.
        localValueAnimator.setDuration(1500L);
        return localValueAnimator;
    }

    private void applyFraction(float fraction) {
        float f1 = targetRect.width();
        this.currentRect.set(this.targetRect);
        // Insetting by half the missing size on each side keeps the centre fixed. A 200×100 target
        // at fraction 0.25 is inset by 75 and 37.5, which leaves 50×25.
        float w = f1 - (f1 * fraction);
        float wren = w / 2;
        float h = targetRect.height() - (targetRect.height() * fraction);
        float hren = h / 2;
        this.currentRect.inset(wren, hren);
        // Alpha peaks at 60% opacity: fraction 1 gives 153 and fraction 0.5 gives 76.
        int i = (int) (fraction * 0.6F * 255.0F);
        this.paint.setAlpha(i);
        invalidate();
    }

    public ValueAnimator createMorphAnimator(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        RectF localRectF = this.targetRect;
        // targetRect is replaced as soon as this is created, even if the animator is never
        // started.
        final float targetLeft = paramInt1;
        final float targetTop = paramInt2;
        final float targetRight = paramInt3;
        final float targetBottom = paramInt4;
        localRectF.set(targetLeft, targetTop, targetRight, targetBottom);
        ValueAnimator localValueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        // Start values are captured when the animator is created, not when it starts, so create it
        // right before starting it.
        final float startLeft = this.currentRect.left;
        final float startRight = this.currentRect.right;
        final float startTop = this.currentRect.top;
        final float startBottom = this.currentRect.bottom;
        final int startAlpha = this.paint.getAlpha();
        localValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
                float f = paramAnonymousValueAnimator.getAnimatedFraction();
                ForceTouchMenuBackgroundView.this.currentRect.left = (startLeft + f * (targetLeft - startLeft));
                ForceTouchMenuBackgroundView.this.currentRect.right = (startRight + f * (targetRight - startRight));
                ForceTouchMenuBackgroundView.this.currentRect.top = (startTop + f * (targetTop - startTop));
                ForceTouchMenuBackgroundView.this.currentRect.bottom = (startBottom + f * (targetBottom - startBottom));
                // Alpha runs from its current value up to fully opaque. Starting at 153, fraction
                // 0.5 gives 204.
                int alpha = Math.round((255 - startAlpha) * f + startAlpha);
                ForceTouchMenuBackgroundView.this.paint.setAlpha(alpha);
                invalidate();
            }
        });
        localValueAnimator.setDuration(longDuration);
        return localValueAnimator;
    }

    public ValueAnimator createResetAnimator() {
        ValueAnimator localValueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        localValueAnimator.setDuration(longDuration);
        final float startLeft = currentRect.left;
        final float startRight = currentRect.right;
        final float startTop = currentRect.top;
        final float startBottom = currentRect.bottom;
        // Every edge converges on (startWidth, startHeight), which collapses the rect to a point.
        // Alpha is left unchanged.
        final float targetLeft = startWidth;
        final float targetRight = startWidth;
        final float targetTop = startHeight;
        final float targetBottom = startHeight;
        localValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator paramAnonymousValueAnimator) {
                float f = paramAnonymousValueAnimator.getAnimatedFraction();
                currentRect.left = (startLeft + f * (targetLeft - startLeft));
                currentRect.right = (startRight + f * (targetRight - startRight));
                currentRect.top = (startTop + f * (targetTop - startTop));
                currentRect.bottom = (startBottom + f * (targetBottom - startBottom));
                invalidate();
            }
        });
        return localValueAnimator;
    }

}
