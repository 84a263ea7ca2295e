/*
 * Wraps another drawable and draws it rotated about the center of its bounds, animating the angle
 * toward a requested value. Bounds, size, alpha, color filter and opacity all pass through to the
 * wrapped drawable, and only draw adds the rotation.
 */
package app.launcher;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class RotatingDrawable extends Drawable {

    private int rotation;

    private int pivotX, pivotY;

    private Drawable drawable;

    private ValueAnimator animator;

    public RotatingDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.rotate(rotation, pivotX, pivotY);
        // The canvas is restored afterwards, so any drawing done later on the same canvas is not
        // rotated.
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        drawable.setBounds(left, top, right, bottom);
        // For example, bounds 0,0,48,48 put the pivot at 24,24, so the rotation spins the image in
        // place.
        pivotX = (left + right) / 2;
        pivotY = (top + bottom) / 2;
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    public void animateRotation(int value) {
        // Cancelling first keeps an old animator from overwriting rotation. The new animation
        // starts from the current angle, so repeated calls retarget smoothly over 100 ms.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(rotation, value);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.setDuration(100);
        animator.start();
    }

}
