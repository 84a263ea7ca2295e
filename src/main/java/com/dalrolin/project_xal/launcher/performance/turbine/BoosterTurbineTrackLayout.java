/*
 * Builds one ImageView per stored icon, all centred, when startTrack runs. Each icon slides in
 * from alternating screen edges and then fades out, and a staggered delay is set per icon inside a
 * single AnimatorSet. startTrack cancels any running set and rebuilds the views, so a restart
 * never stacks two tracks. The callback fires only when the whole set ends without being
 * cancelled, so stopTrack or a restart suppresses it.
 */
package com.dalrolin.project_xal.launcher.performance.turbine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The booster's track: the icons of the apps being stopped fly one after another from the edge
 * into the turbine in the middle. The callback hears when the last one arrived.
 */
public class BoosterTurbineTrackLayout extends FrameLayout {

    public interface TrackCallback {
        void onTrackEnd();
    }

    /**
     * The layout's own list of the icons; their order decides the launch order and the side each
     * icon comes from.
     */
    private final List<Drawable> icons = new ArrayList<>();
    private TrackCallback callback;
    /**
     * The running set, or null when none runs; kept so that stopTrack can cancel it.
     */
    private AnimatorSet track;

    public BoosterTurbineTrackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCleanTurbineAnimationCallback(TrackCallback callback) {
        this.callback = callback;
    }

    public void setAppIconList(List<Drawable> iconList) {
        icons.clear();
        if (iconList != null) {
            icons.addAll(iconList);
        }
    }

    public void startTrack() {
        // Cancelling first sets the old listener's cancelled flag, so the old track's end is never
        // reported.
        stopTrack();
        removeAllViews();
        // 40 dp in pixels, e.g. 120 px at density 3.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        List<Animator> flights = new ArrayList<>();
        for (int i = 0; i < icons.size(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(icons.get(i));
            addView(icon, new LayoutParams(size, size, Gravity.CENTER));
            // Even indexes start off the left and odd ones off the right, half a screen width
            // away: on a 1080 px screen icon 0 starts at -540 and icon 1 at +540.
            float from = (i % 2 == 0 ? -1 : 1) * getResources().getDisplayMetrics().widthPixels / 2f;
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(icon, "translationX", from, 0f);
            ObjectAnimator fade = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f);
            AnimatorSet flight = new AnimatorSet();
            flight.playSequentially(moveIn, fade);
            // The set's duration is applied to each child, so each move and each fade lasts 300 ms
            // and one flight lasts 600 ms.
            flight.setDuration(300);
            // Each icon starts 150 ms after the previous one; with 5 icons the last starts at 600
            // ms and the track ends at 1200 ms.
            flight.setStartDelay(i * 150L);
            flights.add(flight);
        }
        track = new AnimatorSet();
        track.playTogether(flights);
        track.addListener(new AnimatorListenerAdapter() {
            // Needed because onAnimationEnd also runs after a cancel.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && callback != null) {
                    callback.onTrackEnd();
                }
            }
        });
        track.start();
    }

    public void stopTrack() {
        if (track != null) {
            track.cancel();
            // Clearing the field makes a second stopTrack a no-op.
            track = null;
        }
    }
}
