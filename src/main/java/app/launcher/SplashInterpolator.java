package app.launcher;

import android.view.animation.DecelerateInterpolator;

/**
 * The splash pieces' easing: quick at first, settling gently into place.
 */
public class SplashInterpolator extends DecelerateInterpolator {

    public SplashInterpolator() {
        super(1.5f);
    }
}
