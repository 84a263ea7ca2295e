/*
 * Shows a full-screen guide in which a hand image slides across a switch to turn it on, replaying
 * the motion until three plays finish or a tap anywhere closes the screen. Each onResume posts
 * message 1 after animateDelay. That message slides the top layout up, and message 2 follows 600
 * ms later to build the animators and start the loop. The animators are built lazily once and then
 * shared, and playCount is carried across cycles. onDestroy clears the pending messages and
 * cancels the loop so that nothing restarts on a dead activity.
 */
package com.lib.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import app.launcher.NotificationEventSender;
import app.launcher.NotificationKeys;
import app.launcher.R;

public class NotificationAccessGuideActivity extends Activity {

    /**
     * Holds the delay in milliseconds before the intro runs; launch writes it and readAnimateDelay
     * reads it.
     */
    private static final String EXTRA_ANIMATE_DELAY = "EXTRA_ANIMATE_DELAY";

    private SwitchButton switchButton;
    private ImageView handImage;
    private View topLayout;
    private View rootLayout;
    public TextView guideText;

    private long animateDelay;
    /**
     * Counts finished guide cycles; when the end listener brings it to 3, the activity finishes.
     */
    private int playCount;

    /**
     * These animators are built once and reused every cycle, so their targets and the slide
     * distance are fixed at first build.
     */
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideBackAnimator;
    private AnimatorSet guideAnimatorSet;

    // 1: slide the top layout in, 2: start the hand/switch animation loop
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showTopLayout();
                    sendEmptyMessageDelayed(2, 600);
                    break;
                case 2:
                    startAnimations();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs as the hand starts sliding in, so the switch flips on over the same 600 ms as the
     * slide.
     */
    private AnimatorListenerAdapter switchOnListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (switchButton != null) {
                switchButton.setAnimationDuration(600);
                switchButton.setChecked(true);
            }
        }
    };

    /**
     * Runs as the hand snaps back in 0 ms, so the short 100 ms makes the switch turn off almost at
     * once to match.
     */
    private AnimatorListenerAdapter switchOffListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (switchButton != null) {
                switchButton.setAnimationDuration(100);
                switchButton.setChecked(false);
            }
        }
    };

    private View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Listeners are removed before cancel so that the set's end callback cannot start
            // another cycle.
            cancelAnimations();
            finish();
        }
    };

    public static void launchDelayed(final Context context) {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the screen opens after 600 ms and then waits 50 ms before animating.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launch(context, 50L);
            }
        }, 600);
    }

    public static void launch(Context context, long delay) {
        if (context == null)
            return;

        Intent intent = new Intent(context, NotificationAccessGuideActivity.class);
        // NEW_TASK is required when the context is not an Activity, for example an application or
        // service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ANIMATE_DELAY, delay);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nm_activity_notification_access_guide);
        // The delay must be read here, before onResume schedules message 1 with it.
        readAnimateDelay();

        bindViews();
        updateGuideText();

        NotificationEventSender.sendEventWithContainer(NotificationKeys.keyNotificationAccess, "", "");
    }

    public void updateGuideText(){
        if(guideText != null){
            guideText.setText(getString(R.string.notification_manager_na_guide_text));
        }
    }

    private void readAnimateDelay() {
        Intent intent = getIntent();
        if (intent == null)
            return;

        // If the extra is absent the delay is 400 ms; if there is no intent it stays 0 and the
        // intro starts immediately.
        animateDelay = intent.getLongExtra(EXTRA_ANIMATE_DELAY, 400L);
    }

    private void bindViews() {
        switchButton = (SwitchButton) findViewById(R.id.na_guide_switch_btn);
        handImage = (ImageView) findViewById(R.id.na_guide_hand_img);
        topLayout = findViewById(R.id.na_guide_top_layout);
        rootLayout = findViewById(R.id.na_guide_root_layout);
        guideText = (TextView) findViewById(R.id.na_guide_text);

        switchButton.setTintColor(getResources().getColor(R.color.nm_green));
        switchButton.setAnimationDuration(600);
        // The switch is only for display, so it cannot be toggled by touch and its state is
        // changed only by the animation listeners.
        switchButton.setClickable(false);

        rootLayout.setOnClickListener(rootClickListener);
    }

    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the screen slides the top layout in again and
        // posts message 2 again.
        if (handler != null)
            handler.sendEmptyMessageDelayed(1, animateDelay);
    }

    private void checkPlayCount() {
        // finish does not stop the loop at once; the end listener restarts the set right after
        // this, and that restart is halted when onDestroy cancels and clears guideAnimatorSet.
        if (playCount >= 3) {
            stopAndFinish();
        }
    }

    private void stopAndFinish() {
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
            slideInAnimator = null;
        }

        finish();
    }

    private void buildAnimators() {
        // The hand travels exactly the switch's width, measured once here; for example, a 120 px
        // switch moves the hand from translationX 0 to 120.
        int distance = 0;
        if (switchButton != null) {
            distance = switchButton.getWidth();
        }

        if (slideInAnimator == null) {
            slideInAnimator = ObjectAnimator.ofFloat(handImage, View.TRANSLATION_X, 0.0f, distance);
            slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideInAnimator.setDuration(600);
            slideInAnimator.addListener(switchOnListener);
        }

        if (slideBackAnimator == null) {
            slideBackAnimator = ObjectAnimator.ofFloat(handImage, View.TRANSLATION_X, distance, 0.0f);
            slideBackAnimator.setDuration(0);
            slideBackAnimator.addListener(switchOffListener);
        }

        if (guideAnimatorSet == null) {
            guideAnimatorSet = new AnimatorSet();
            // constant alpha, used only as a pause between sliding in and back
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(topLayout, View.ALPHA, 1.0f, 1.0f);

            // One cycle lasts 1800 ms: a 600 ms slide in, a 1200 ms hold and an instant return.
            guideAnimatorSet.playSequentially(slideInAnimator, alphaAnimator.setDuration(1200),
                    slideBackAnimator);
            guideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ++playCount;
                    checkPlayCount();

                    if (guideAnimatorSet != null) {
                        // The start delay is set only when the loop restarts, so the first cycle
                        // plays at once and each later cycle waits 1000 ms.
                        guideAnimatorSet.setStartDelay(1000);
                        guideAnimatorSet.start();
                    }
                }
            });
        }
    }

    private void startAnimations() {
        buildAnimators();

        // This guard stops a second message 2, posted after another resume, from restarting a set
        // that is already playing.
        if (!guideAnimatorSet.isRunning())
            guideAnimatorSet.start();
    }

    private void showTopLayout() {
        if (topLayout == null)
            return;

        // The layout starts offset down by its own height and rises to its laid-out position in
        // 250 ms.
        ObjectAnimator slideUpAnimator = ObjectAnimator.ofFloat(topLayout, View.TRANSLATION_Y,
                topLayout.getHeight(), 0);
        slideUpAnimator.setDuration(250);
        if (!slideUpAnimator.isRunning()) {
            slideUpAnimator.start();
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Dropping the pending messages 1 and 2 keeps them from touching views after destroy,
            // and the null handler makes onResume skip scheduling.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (guideAnimatorSet != null) {
            cancelAnimations();
            guideAnimatorSet = null;
        }
    }

    private void cancelAnimations() {
        if (guideAnimatorSet != null) {
            guideAnimatorSet.removeAllListeners();
            guideAnimatorSet.cancel();
        }
    }

}
