package app.launcher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Fades out a view's background, uncovering what lies behind it.
 */
public class BackgroundAnimation extends ViewAnimation {

    @Override
    protected Animator create(View view) {
        Drawable background = view.getBackground().mutate();
        return ObjectAnimator.ofInt(background, "alpha", 255, 0);
    }
}
