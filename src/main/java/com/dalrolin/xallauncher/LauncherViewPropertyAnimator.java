package com.dalrolin.xallauncher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * A view's alpha change as an Animator, so it can play in an AnimatorSet with others.
 */
public class LauncherViewPropertyAnimator extends ValueAnimator {
    private final View target;
    private float fromAlpha;
    private float toAlpha;

    public LauncherViewPropertyAnimator(View target) {
        this.target = target;
        setFloatValues(0f, 1f);
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (LauncherViewPropertyAnimator.this.target != null) {
                    float f = animation.getAnimatedFraction();
                    LauncherViewPropertyAnimator.this.target.setAlpha(fromAlpha + (toAlpha - fromAlpha) * f);
                }
            }
        });
    }

    /** Animates the view's alpha from its current value to value. */
    public LauncherViewPropertyAnimator alpha(float value) {
        fromAlpha = target == null ? value : target.getAlpha();
        toAlpha = value;
        return this;
    }
}
