/*
 * Draws a translucent white rounded rectangle behind a force-touch menu and supplies the
 * ValueAnimators that move it. Every animator edits currentRect and the paint alpha and then
 * invalidates, and onDraw paints currentRect, so the animator that ran last sets where the next
 * one starts. The show animator grows the rectangle from the centre of targetRect, the morph
 * animator moves it to new bounds, and the hide animator shrinks it back. targetRect is set only
 * through createMorphAnimator, so show and hide draw nothing visible until it has been called. The
 * controller is told when show finishes and when hide ends or is cancelled.
 */
package com.dalrolin.project_xal.launcher.forcetouch;

import androidx.appcompat.R;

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

import app.launcher.DensityUtils;
import app.launcher.ForceTouchController;

import org.uma.graphics.view.EnhancedFrameLayout;

@SuppressLint("LongLogTag")
public class ForceTouchMenuBackgroundView extends EnhancedFrameLayout {
    /**
     * Full-size bounds that show and hide scale around; assigned only in createMorphAnimator.
     */
    private final RectF targetRect;
    /**
     * The rectangle actually drawn; it starts empty, so nothing shows until an animator changes
     * it.
     */
    private RectF currentRect = new RectF();
    private final Paint paint;
    private final float cornerRadius;
    private long longDuration;
    private long shortDuration;
    private int startWidth;
    private int startHeight;
    private ForceTouchController menuListener;
    private final int cornerDimen;

    public ForceTouchMenuBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // View groups skip onDraw by default; this turns drawing on so the rectangle gets painted.
        setWillNotDraw(false);
        this.targetRect = new RectF();
        this.cornerRadius = DensityUtils.dpToPx(context, 2.0F);
        // -1 is opaque white. Each animation overwrites the alpha.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        Resources resources = getResources();
        cornerDimen = resources.getDimensionPixelSize(2131165586);
        longDuration = resources.getInteger(R.color.material_grey_850);
        shortDuration = resources.getInteger(R.color.material_grey_800);
    }

    public void setMenuListener(ForceTouchController listener) {
        menuListener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saveCount = canvas.save();
        canvas.drawRoundRect(this.currentRect, this.cornerRadius, this.cornerRadius, this.paint);
        canvas.restoreToCount(saveCount);
    }

    public ValueAnimator createShowAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Feeds 0 to 1 into applyFraction, growing the rectangle from the centre and
                // fading it in.
                float f = animation.getAnimatedFraction();
                ForceTouchMenuBackgroundView.this.applyFraction(f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Per-animator flag: Android calls onAnimationEnd after a cancel as well, and this
            // flag keeps a cancelled show from firing onTouchHold.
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
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });
        animator.setDuration(shortDuration);
        return animator;
    }

    public ValueAnimator createHideAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // Reversed fraction, so the rectangle shrinks toward the centre of targetRect and
                // fades out.
                ForceTouchMenuBackgroundView.this.applyFraction(1.0F - f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            // Cancel notifies here and sets the flag, so the end callback that follows a cancel
            // does not notify a second time; the controller gets exactly one onTouchCancel either
            // way.
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (menuListener != null) {
                    menuListener.onTouchCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    if (menuListener != null) {
                        menuListener.onTouchCancel();
                    }
                }
            }
        });
        // Hide uses a fixed 1.5 s instead of the durations read from resources.
        animator.setDuration(1500L);
        return animator;
    }

    /**
     * Insets targetRect equally on each side so the rectangle stays centred. With a 200 x 100
     * target and fraction 0.25, the insets are 75 and 37.5, leaving a 50 x 25 rectangle. Alpha is
     * the fraction times 60% of 255, so 0.25 gives 38 and 1.0 gives 153.
     */
    private void applyFraction(float fraction) {
        float targetWidth = targetRect.width();
        this.currentRect.set(this.targetRect);
        float w = targetWidth - (targetWidth * fraction);
        float insetX = w / 2;
        float h = targetRect.height() - (targetRect.height() * fraction);
        float insetY = h / 2;
        this.currentRect.inset(insetX, insetY);
        int alpha = (int) (fraction * 0.6F * 255.0F);
        this.paint.setAlpha(alpha);
        invalidate();
    }

    /**
     * Captures the current rectangle and alpha when the animator is created, not when it starts,
     * so it should be built right before starting. Each edge moves linearly to the new bounds and
     * alpha rises to 255; e.g. from a start alpha of 153, f = 0.5 gives round(102 * 0.5 + 153) =
     * 204.
     */
    public ValueAnimator createMorphAnimator(int left, int top, int right, int bottom) {
        final float targetLeft = left;
        final float targetTop = top;
        final float targetRight = right;
        final float targetBottom = bottom;
        // Also records the new bounds as targetRect, so later show and hide animators scale around
        // the centre of these bounds.
        this.targetRect.set(targetLeft, targetTop, targetRight, targetBottom);
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        final float startLeft = this.currentRect.left;
        final float startRight = this.currentRect.right;
        final float startTop = this.currentRect.top;
        final float startBottom = this.currentRect.bottom;
        final int startAlpha = this.paint.getAlpha();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                ForceTouchMenuBackgroundView.this.currentRect.left = (startLeft + f * (targetLeft - startLeft));
                ForceTouchMenuBackgroundView.this.currentRect.right = (startRight + f * (targetRight - startRight));
                ForceTouchMenuBackgroundView.this.currentRect.top = (startTop + f * (targetTop - startTop));
                ForceTouchMenuBackgroundView.this.currentRect.bottom = (startBottom + f * (targetBottom - startBottom));
                int alpha = Math.round((255 - startAlpha) * f + startAlpha);
                ForceTouchMenuBackgroundView.this.paint.setAlpha(alpha);
                invalidate();
            }
        });
        animator.setDuration(longDuration);
        return animator;
    }

    /**
     * Moves all four edges toward the single point (startWidth, startHeight), collapsing the
     * rectangle to zero size there while leaving alpha unchanged; the start edges are captured
     * when the animator is created.
     */
    public ValueAnimator createResetAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        animator.setDuration(longDuration);
        final float startLeft = currentRect.left;
        final float startRight = currentRect.right;
        final float startTop = currentRect.top;
        final float startBottom = currentRect.bottom;
        final float targetLeft = startWidth;
        final float targetRight = startWidth;
        final float targetTop = startHeight;
        final float targetBottom = startHeight;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                currentRect.left = (startLeft + f * (targetLeft - startLeft));
                currentRect.right = (startRight + f * (targetRight - startRight));
                currentRect.top = (startTop + f * (targetTop - startTop));
                currentRect.bottom = (startBottom + f * (targetBottom - startBottom));
                invalidate();
            }
        });
        return animator;
    }

}
