package app.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 *  Provide shaking animation to a View
 */
public class ShakeAnimator2 {
    public static DisplayMetrics metrics = new DisplayMetrics();

    public static void shake(View view) {
        AnimatorSet shake = new AnimatorSet();
        // Shrinking left-right offsets in pixels that end at 0 and are spread evenly over 600 ms
        // by the linear interpolator.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                0, 20, -20 ,20, -20, 10, -10, 5,-5, 3, -3, 0);

        shake.setInterpolator(new LinearInterpolator());
        shake.play(translateX);
        shake.setDuration(600);
        shake.start();
    }

}
