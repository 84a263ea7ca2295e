/*
 * Builds view shake animations: a decaying rotation wobble through the shared instance, and a
 * fixed horizontal shake that the static shake method starts at once.
 */
package app.launcher;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.animation.AnimatorSet;
import android.util.DisplayMetrics;
import android.view.animation.LinearInterpolator;

/**
 *  Provide shaking animation to a View
 */
public final class ShakeAnimator {

    public final static ShakeAnimator instance = new ShakeAnimator();
    private ShakeAnimator() {}

    public final ObjectAnimator createShakeAnimator(View view, float amplitude, boolean loop, int duration) {
        // Keyframes swing the rotation, in degrees, to alternating sides with shrinking peaks of
        // 3, 2.5, 1.8, 1.3, 0.7 and 0.3 times amplitude, ending at 0. With amplitude 2, the first
        // peak is -6 degrees at 10% of the duration.
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat((float) 0.00, 0),

                Keyframe.ofFloat((float) 0.1, -3.0f * amplitude),
                Keyframe.ofFloat((float) 0.20, 3.0f * amplitude),

                Keyframe.ofFloat((float) 0.3, -2.5f * amplitude),
                Keyframe.ofFloat((float) 0.4, 2.5f * amplitude),

                Keyframe.ofFloat((float) 0.5, -1.8f * amplitude),
                Keyframe.ofFloat((float) 0.6, 1.8f * amplitude),

                Keyframe.ofFloat((float) 0.7, -1.3f * amplitude),
                Keyframe.ofFloat((float) 0.75, 1.3f * amplitude),

                Keyframe.ofFloat((float) 0.8, -0.7f * amplitude),
                Keyframe.ofFloat((float) 0.85, 0.7f * amplitude),

                Keyframe.ofFloat((float) 0.88, 0f - (0.3f * amplitude)),
                Keyframe.ofFloat((float) 0.95, 0.3f * amplitude),

                Keyframe.ofFloat((float) 1.0, 0)
        );

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view, pvhRotation);
        // Without loop the animator plays once; with loop it restarts until cancelled. The caller
        // must start it.
        if (loop) {
            objectAnimator.setRepeatMode(ValueAnimator.RESTART);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        // duration is in milliseconds and applies to one cycle.
        objectAnimator.setDuration(duration);

        return objectAnimator;
    }

    public static DisplayMetrics metrics = new DisplayMetrics();

    public static void shake(View view) {
        AnimatorSet shake = new AnimatorSet();
        // Translation values are in pixels, shaking by ±20 and settling to 0 over 600 ms at a
        // linear rate.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                0, 20, -20 ,20, -20, 10, -10, 5,-5, 3, -3, 0);

        shake.setInterpolator(new LinearInterpolator());
        shake.play(translateX);
        shake.setDuration(600);
        shake.start();
    }
}
