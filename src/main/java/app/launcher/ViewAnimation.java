/*
 * Base for one-shot view animations: a subclass builds the Animator in create, and the chained
 * setters store a duration (300 ms by default), an optional interpolator and an optional listener,
 * which play applies before starting.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * One animation of a view, set up in a chain and started by play.
 */
public abstract class ViewAnimation {
    private TimeInterpolator interpolator;
    private long duration = 300L;
    private Animator.AnimatorListener listener;

    public ViewAnimation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimation setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A fresh Animator is made on every call, so settings changed after one play take effect on
     * the next.
     */
    public void play(View view) {
        Animator animator = create(view);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    protected abstract Animator create(View view);
}
