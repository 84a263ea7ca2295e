/*
 * Builds a bounce-and-wiggle animation for a view from keyframed scale and rotation tracks that
 * all run on one ObjectAnimator. createBounce returns an animator that the caller must start, or
 * null for a null view. An end listener puts scale and rotation back to identity, so the view is
 * left as it was.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class BounceAnimator {

    /**
     * The defaults shrink the view to 0.75, grow it to 1.25, wiggle it by 20 degrees and take 1400
     * ms for each pass.
     */
    public static ObjectAnimator createDefaultBounce(View view) {
        return createBounce(view, 0.75f, 1.25f, 20, 1400);
    }

    public static ObjectAnimator createBounce(final View view, float firstScale, float secondScale, float rotation,
                                              long duration) {
        if (view == null) {
            return null;
        }
        // Scale X and Y share the same keyframes: 1 at the start, firstScale at 25%, secondScale
        // held from 50% to 75%, then 1 again at the end.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, firstScale),
                Keyframe.ofFloat(0.5f, secondScale),
                Keyframe.ofFloat(0.75f, secondScale),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, firstScale),
                Keyframe.ofFloat(0.5f, secondScale),
                Keyframe.ofFloat(0.75f, secondScale),
                Keyframe.ofFloat(1f, 1f));

        // Rotation swings between +rotation and -rotation from 20% to 80% of each pass, and starts
        // and ends at 0.
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f,0f),
                Keyframe.ofFloat(0.2f,rotation),
                Keyframe.ofFloat(0.4f,-rotation),
                Keyframe.ofFloat(0.5f,rotation),
                Keyframe.ofFloat(0.6f,-rotation),
                Keyframe.ofFloat(0.7f,rotation),
                Keyframe.ofFloat(0.8f,-rotation),
                Keyframe.ofFloat(1f,0f));

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY,pvhRotation);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setRotation(0f);
            }
        });
        objectAnimator.setDuration(duration);
        // One repeat means two passes, so the default animation runs 2 × 1400 = 2800 ms before the
        // end listener fires.
        objectAnimator.setRepeatCount(1);
        return objectAnimator;
    }
}
