/*
 * Radar sweep item that fades its view out whenever it is shown and attended, and turns a sweep
 * angle into start and end bounds on its track.
 */
package app.launcher;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

public class RadarSweep extends HolographItem {
    private ObjectAnimator fadeAnimator;

    public boolean setSweepAngle(HolographTrack track, int sweepAngle) {
        // (sweepAngle + 360) % 360 maps -90 to 270. Inputs below -360 stay negative and skip the
        // update, but true is still returned.
        angle = (sweepAngle + 360) % 360;
        if (angle > -0.01f && angle < 360.01f) {
            this.track = track;
            // Bounds are centred on angle and can wrap through 0: angle 10 with a track sweep of
            // 40 gives 350 to 30.
            startAngle = (angle - track.sweepAngle / 2f + 360f) % 360f;
            endAngle = (angle + track.sweepAngle / 2f) % 360f;
        }

        return true;
    }

    @Override
    protected void showAndAttend() {
        if (view != null) {
            if (fadeAnimator == null) {
                // Fades from full alpha to 0.015 over 650 ms, speeding up; a running fade is
                // cancelled so it restarts from 1.
                fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.015f);
                fadeAnimator.setDuration(650);
                fadeAnimator.setInterpolator(new AccelerateInterpolator());
            }
            if (fadeAnimator.isStarted()) {
                fadeAnimator.cancel();
            }
            fadeAnimator.start();
        }
        super.showAndAttend();
    }

    @Override
    public void show() {
        // Only states 0 and 3 move to state 2, and drawing is re-enabled on the view.
        if (state == 0 || state == 3) {
            setState(2);
            if (view != null) {
                view.setWillNotDraw(false);
            }
        }
    }

    @Override
    public void reset() {
        if (fadeAnimator != null && fadeAnimator.isStarted()) {
            fadeAnimator.cancel();
        }
        super.reset();
    }
}
