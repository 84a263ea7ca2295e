/*
 * Template for view animations that share one AnimatorSet. start resets the view's transform and
 * alpha, lets the subclass add animators to the set in animate, then applies the stored duration
 * (1000 ms unless changed) and starts the set. Setters return this for chaining, and setDuration
 * only takes effect at the next runAnimator call.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseViewAnimation {
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private long mDuration = 1000;

    public void start(View target) {
        reset(target);
        animate(target);
        runAnimator();
    }

    abstract protected void animate(View target);

    /**
     * The pivot goes back to the view's center using its measured size, so a view that has not
     * been measured gets a pivot of 0,0.
     */
    private void reset(View target) {
        target.setAlpha(1);
        target.setScaleX(1);
        target.setScaleY(1);
        target.setTranslationX(0);
        target.setTranslationY(0);
        target.setRotation(0);
        target.setRotationY(0);
        target.setRotationX(0);
        target.setPivotX(target.getMeasuredWidth() / 2.0f);
        target.setPivotY(target.getMeasuredHeight() / 2.0f);
    }

    public void runAnimator() {
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }

    public BaseViewAnimation setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public BaseViewAnimation addListener(Animator.AnimatorListener listener) {
        mAnimatorSet.addListener(listener);
        return this;
    }

    public BaseViewAnimation setInterpolator(Interpolator interpolator) {
        mAnimatorSet.setInterpolator(interpolator);
        return this;
    }

    AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
