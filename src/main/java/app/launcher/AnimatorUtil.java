/*
 * Builds animators that stop along with their view. ofFloat and ofPropertyValuesHolder pass each
 * new animator through cancelOnDetach. At start it adds a detach listener to the target. At end it
 * removes that listener again. If the target leaves the window while the animation runs, the
 * listener removes itself and cancels. createAnimatorSet adds no such hook.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Animators tied to a view: they are cancelled when the view leaves the window, so no
 * animation keeps running on a view that is gone.
 */
public final class AnimatorUtil {
    /**
     * A decelerating curve with factor 1.5, which slows down more sharply than the default of 1.
     */
    public static final android.view.animation.Interpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator(1.5f);

    private AnimatorUtil() {
    }

    /**
     * A plain set: it gets no detach hook, so only the animators placed in it are tied to views.
     */
    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    public static ValueAnimator ofFloat(View target, float... values) {
        // The value animator has no target of its own. The view is passed only so the animator is
        // cancelled when that view detaches.
        return cancelOnDetach(target, ValueAnimator.ofFloat(values));
    }

    public static ObjectAnimator ofPropertyValuesHolder(View target, PropertyValuesHolder... values) {
        return cancelOnDetach(target, ObjectAnimator.ofPropertyValuesHolder(target, values));
    }

    /**
     * With a null target the animator comes back with no listener added.
     */
    private static <T extends ValueAnimator> T cancelOnDetach(View target, final T animator) {
        if (target != null) {
            final View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Removes itself before cancelling. The cancel also ends the animation, which
                    // runs the end callback's removal.
                    v.removeOnAttachStateChangeListener(this);
                    animator.cancel();
                }
            };
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Removing first keeps one registration when the same animator is started
                    // again.
                    target.removeOnAttachStateChangeListener(listener);
                    target.addOnAttachStateChangeListener(listener);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    target.removeOnAttachStateChangeListener(listener);
                }
            });
        }
        return animator;
    }
}
