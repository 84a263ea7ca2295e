package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Draws the animated view through a hardware layer while its animator runs, so each frame of the
 * overlay's show or hide is cheap, and drops the layer when the animator ends.
 */
public class OverlayAnimatorListener extends AnimatorListenerAdapter {
    private final ValueAnimator animator;
    private final View view;

    public OverlayAnimatorListener(ValueAnimator animator, View view) {
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == animator) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
