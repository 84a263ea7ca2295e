/*
 * Wraps an android.animation.ValueAnimator so it can serve as an IndicatorAnimator. The two
 * factories choose float or int interpolation, the setters pass their settings straight through,
 * and start, cancel and isRunning delegate to the wrapped animator.
 */
package app.launcher;

import android.animation.ValueAnimator;

/**
 * An indicator animation over a series of values (android.animation.ValueAnimator).
 */
public class PropertyAnimator extends IndicatorAnimator {
    /** Told of each new value. */
    public interface UpdateListener {
        void onAnimationUpdate(PropertyAnimator animator);
    }

    private final ValueAnimator animator;

    private PropertyAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    public static PropertyAnimator ofFloat(float... values) {
        return new PropertyAnimator(ValueAnimator.ofFloat(values));
    }

    public static PropertyAnimator ofInt(int[] values) {
        return new PropertyAnimator(ValueAnimator.ofInt(values));
    }

    public PropertyAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    /**
     * Each call adds a separate adapter to the wrapped animator, so the listener receives this
     * wrapper rather than the ValueAnimator and reads the current value through getAnimatedValue.
     */
    public void addUpdateListener(final UpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                listener.onAnimationUpdate(PropertyAnimator.this);
            }
        });
    }

    /**
     * A Float after ofFloat and an Integer after ofInt, as ValueAnimator returns them.
     */
    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
