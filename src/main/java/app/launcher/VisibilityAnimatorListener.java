/*
 * Keeps a view's visibility in step with its alpha during an animation. It shows the view when the
 * animation starts, then on every frame and at the end hides it (GONE or INVISIBLE, per the flag)
 * once alpha drops below 0.01, and shows it again above that. It must be added as both listener
 * and update listener to follow every frame.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    private boolean hideWhenTransparent;
    private View target;

    public VisibilityAnimatorListener(View v, boolean hide) {
        this.target = v;
        this.hideWhenTransparent = hide;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        updateVisibility(this.target, this.hideWhenTransparent);
    }

    public static void updateVisibility(View view, boolean hideWhenTransparent) {
        // GONE also gives up the view's layout space.
        int hiddenVisibility = hideWhenTransparent ? View.GONE : View.INVISIBLE;
        // Alpha of exactly 0.01 matches neither branch and leaves visibility as it is.
        if (view.getAlpha() < 0.01F && view.getVisibility() != hiddenVisibility) {
            view.setVisibility(hiddenVisibility);
        } else if (view.getAlpha() > 0.01F && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        updateVisibility(this.target, this.hideWhenTransparent);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Made VISIBLE at the start so that a fade-in from alpha 0 is drawn.
        this.target.setVisibility(View.VISIBLE);
    }
}
