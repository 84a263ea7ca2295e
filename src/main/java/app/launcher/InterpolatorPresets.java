/*
 * Shared interpolator instances plus a global set of running animators that animatorListener keeps
 * up to date. Each constant is a single instance reused by every caller, so a setting changed on
 * one applies everywhere it is used. The listener tracks only the animators it has been attached
 * to: start adds an animator, while end and cancel remove it.
 */
package app.launcher;

import android.animation.Animator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.HashSet;

public class InterpolatorPresets {
    public static final Interpolator mirrorDecelerate = new MirrorInterpolator();
    /**
     * Its tension is cut from 1.3 to 0.65 in the static block at the bottom, giving a smaller
     * overshoot than overshoot.
     */
    public static final OvershootInterpolator2 overshootHalf = new OvershootInterpolator2();
    public static final OvershootInterpolator2 overshoot = new OvershootInterpolator2();
    public static final Interpolator anticipate = new OvershootInterpolator2();
    public static final Interpolator accelerateDecelerate = new AccelerateDecelerateInterpolator();
    public static final Interpolator accelerate = new AccelerateInterpolator();
    public static final Interpolator accelerateStrong = new AccelerateInterpolator(2.0f);
    public static final Interpolator accelerateWeak = new AccelerateInterpolator(0.9f);
    public static final Interpolator decelerate = new DecelerateInterpolator();
    public static final Interpolator decelerateStrong = new DecelerateInterpolator(2.0f);
    public static final Interpolator decelerateVeryStrong = new DecelerateInterpolator(4.0f);
    public static final Interpolator linear = new LinearInterpolator();
    public static final Interpolator bounce = new BounceInterpolator();
    public static final Interpolator anticipateOvershoot = new AnticipateOvershootInterpolator();
    /**
     * Holds each animator between its start and its end or cancel, as reported to
     * animatorListener.
     */
    static HashSet<Animator> runningAnimators = new HashSet<>();
    static Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator anim) {
            InterpolatorPresets.runningAnimators.add(anim);
        }

        @Override
        public void onAnimationRepeat(Animator anim) {
        }

        @Override
        public void onAnimationEnd(Animator anim) {
            InterpolatorPresets.runningAnimators.remove(anim);
        }

        @Override
        public void onAnimationCancel(Animator anim) {
            InterpolatorPresets.runningAnimators.remove(anim);
        }
    };

    /**
     * Maps 0 to 1.0, rises to 1.375 at 0.5 and mirrors back to 1.0 at 1, using a decelerate curve
     * on each half: at 0.5 the curve gives 0.75, and 0.5 × 0.75 + 1 = 1.375.
     */
    static class MirrorInterpolator implements Interpolator {
        private Interpolator decelerate = new DecelerateInterpolator();

        MirrorInterpolator() {
        }

        @Override
        public float getInterpolation(float input) {
            if (input < 0.5f) {
                return (0.5f * this.decelerate.getInterpolation(input)) + 1.0f;
            }
            return (this.decelerate.getInterpolation(1.0f - input) * 0.5f) + 1.0f;
        }
    }

    static {
        // setTensionFactor divides the current tension, so this runs only once per instance; here
        // 1.3 / 2 = 0.65.
        overshootHalf.setTensionFactor(2);
    }
}
