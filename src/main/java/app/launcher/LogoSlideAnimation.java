package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides the logo up into its place while it fades in and grows to full size.
 */
public class LogoSlideAnimation extends SlideUpAnimation {

    public LogoSlideAnimation(int offset) {
        super(offset);
    }

    @Override
    protected Animator create(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(super.create(view), ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1));
        return set;
    }
}
