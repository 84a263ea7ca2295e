/*
 * Supplies the hide animator for GlobalOverlayController and is told when the hide ends. A null
 * animator makes the controller finish hiding at once.
 */
package app.launcher;

import android.animation.ValueAnimator;

public interface OverlayTransition {
    ValueAnimator createHideAnimator(GlobalOverlayController globalOverlayController);

    void onHideFinished(GlobalOverlayController globalOverlayController);
}
