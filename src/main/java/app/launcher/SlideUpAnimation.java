package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a view up by the given offset into its place while it fades in.
 */
public class SlideUpAnimation extends ViewAnimation {
    protected final int offset;

    public SlideUpAnimation(int offset) {
        this.offset = offset;
    }

    @Override
    protected Animator create(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", offset, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1));
        return set;
    }
}
