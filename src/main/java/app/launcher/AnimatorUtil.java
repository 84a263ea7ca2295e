package app.launcher;

import android.animation.AnimatorSet;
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
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator(1.5f);

    private AnimatorUtil() {
    }

    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    public static ValueAnimator ofFloat(View target, float... values) {
        return cancelOnDetach(target, ValueAnimator.ofFloat(values));
    }

    public static ValueAnimator ofPropertyValuesHolder(View target, PropertyValuesHolder... values) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(values);
        animator.setTarget(target);
        return cancelOnDetach(target, animator);
    }

    private static ValueAnimator cancelOnDetach(View target, final ValueAnimator animator) {
        if (target != null) {
            target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    animator.cancel();
                }
            });
        }
        return animator;
    }
}
