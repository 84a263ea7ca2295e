/*
 * Shows a tappable hint with a pulsing down arrow, inflated into this FrameLayout from
 * launcher_allapps_hint_widget. Tapping the hint logs a click, opens the default-launcher guide
 * and dismisses the hint through AllAppsHintHelper. When the launcher enters its APPS state,
 * onStateChanged replays the pulse and, while this app is not the default launcher, logs an
 * impression.
 */
package com.dalrolin.project_xal.launcher.allapps;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.R;

import app.launcher.AllAppsHintHelper;
import app.launcher.LauncherApp;
import app.launcher.DefaultLauncherUtils;
import app.launcher.GuideEventLogger;
import app.launcher.HomeLauncher;

public class AllAppsHintLauncher extends FrameLayout {


    /**
     * context.
     */
    private Context context;

    /**
     * hint view.
     */
    private View hintView;

    /**
     * arrow view.
     */
    private ImageView arrowView;

    /**
     * Creates the hint.
     * @param context context.
     */
    public AllAppsHintLauncher(Context context) {
        super(context);
        this.context = context;
        // initViews reads the context field, so the field must be assigned first.
        initViews();
    }

    public AllAppsHintLauncher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Initialize some ui.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // layout is this view itself.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.launcher_allapps_hint_widget, this);
        hintView = layout.findViewById(R.id.allapps_hint_layout);
        arrowView = layout.findViewById(R.id.arrow_down);
        hintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    return;
                }
                Context context = view.getContext();
                // The click here and the impression in onStateChanged both use event id 11.
                GuideEventLogger.click(11).report();
                DefaultLauncherUtils.showDefaultGuide(context);
                AllAppsHintHelper.dismissHint();
            }
        });

        // The first pulse plays as soon as the views exist, before any state change.
        playPulseAnimation();

    }

    /**
     * Replays the animation when the launcher enters the apps state.
     * @param hintListener hintListener.
     */
    public void onStateChanged(Launcher.HintListener hintListener) {
        if (hintListener == Launcher.HintListener.APPS) {
            playPulseAnimation();
            if (!HomeLauncher.isDefaultLauncher(LauncherApp.getContext())) {
                GuideEventLogger.impression(11).report();
            }
        }
    }

    /**
     * Play a pulse animation on the arrow.
     */
    public void playPulseAnimation() {
        if (arrowView != null) {
            // Each axis goes from 1 to 1.5 and back to 1, so the arrow swells by half and returns;
            // the single repeat runs that cycle twice.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(arrowView, "scaleX", 1f, 1.5f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(arrowView, "scaleY", 1f, 1.5f, 1f);
            scaleX.setRepeatCount(1);
            scaleY.setRepeatCount(1);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleX).with(scaleY);
            // The set's 1000 ms duration applies to each child animation, so with the repeat one
            // pulse lasts about two seconds.
            animatorSet.setDuration(1000).start();
        }
    }
}
