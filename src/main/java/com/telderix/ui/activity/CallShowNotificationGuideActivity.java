/*
 * Runs a guide screen where a hand image slides across a switch that ignores taps, turning it on,
 * then jumps back and turns it off, for a fixed number of cycles. launch puts the start delay into
 * the intent, and onCreate reads it back. onResume then posts CHANGE_TEXT after that delay. The
 * handler slides in the top layout and, 600 ms later, posts START_ANIMATIONS, which builds the
 * animators once and starts the looping set. Each finished cycle raises clickCount, and the third
 * one finishes the activity. A tap on the root layout, or onDestroy, strips the set's listeners
 * and cancels it so it cannot restart itself.
 */
package com.telderix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

import app.launcher.PhoneStateHelper;
import app.launcher.CallShowResources;

@SuppressLint("LongLogTag")
public class CallShowNotificationGuideActivity extends Activity {
    public TextView guideText;
    public TextView appNameText;
    private SwitchButton switchButton;
    private ImageView handImage;
    private View topLayout;
    private View rootLayout;
    private long animateDelay;
    private ObjectAnimator handAnimator;
    private ObjectAnimator handRevertAnimator;
    private AnimatorSet animatorSet;
    private int clickCount;

    /**
     * Waits 600 ms on a Handler bound to the calling thread's Looper, then launches with a 50 ms
     * animation delay. The top layout therefore appears about 650 ms after this call, plus the
     * activity start time.
     */
    public static void startDelayed(final Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                launch(context, 50);
            }
        }, 600);
    }

    /**
     * Launches the guide activity with the given animation delay.
     */
    public static void launch(Context context, long animateDelay) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CallShowNotificationGuideActivity.class);
        // NEW_TASK lets a non-Activity context, such as a service or the application, start this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ANIMATE_DELAY, animateDelay);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CallShowResources.Layout2.call_show_notification_service_guide);

        readDelayExtra();
        initViews();
        bindText();
    }

    public void bindText(){
        if (guideText != null) {
            guideText.setText(getString(CallShowResources.Strings.call_show_notification_access_desc));
        }

        if (appNameText != null) {
            appNameText.setText(PhoneStateHelper.getId());
        }
    }

    private void readDelayExtra() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Falls back to 400 ms when the extra is absent, although launch always supplies it.
        animateDelay = intent.getLongExtra(EXTRA_ANIMATE_DELAY, 400);
    }

    private void initViews() {
        switchButton = (SwitchButton) findViewById(CallShowResources.Ids.call_show_notification_guide_switch_btn);
        handImage = (ImageView) findViewById(CallShowResources.Ids.call_show_notification_guide_hand_img);
        topLayout = findViewById(CallShowResources.Ids.call_show_notification_guide_top_layout);
        rootLayout = findViewById(CallShowResources.Ids.call_show_notification_guide_root_layout);
        guideText = (TextView) findViewById(CallShowResources.Ids.call_show_notification_guide_text);
        appNameText = (TextView) findViewById(CallShowResources.Ids.call_show_notification_app_name);

        switchButton.setTintColor(getResources().getColor(CallShowResources.Colors.switch_btn_color));
        switchButton.setAnimationDuration(600);
        // The switch is driven only by switchOnListener and switchOffListener, so user taps on it
        // are disabled.
        switchButton.setClickable(false);
        rootLayout.setOnClickListener(rootClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null) {
            // Each resume posts CHANGE_TEXT again, replaying the slide-in and scheduling another
            // START_ANIMATIONS. startAnimatorSet ignores that second request while the set is
            // running.
            handler.sendEmptyMessageDelayed(CHANGE_TEXT, animateDelay);
        }
    }

    private void maybeFinish() {
        // clickCount counts completed animation cycles, not taps. With MAX_CLICK_COUNT of 3, the
        // end of the third cycle finishes the activity.
        if (clickCount >= MAX_CLICK_COUNT) {
            stopAndFinish();
        }
    }

    private void stopAndFinish() {
        if (handAnimator != null) {
            handAnimator.cancel();
            handAnimator = null;
        }
        finish();
    }

    private View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Listeners are removed inside cancelAnimatorSet before cancel. Otherwise the
            // onAnimationEnd that cancel triggers would count a cycle and start the set again.
            cancelAnimatorSet();
            finish();
        }
    };

    /**
     * Fires as the hand starts moving, so the switch's 600 ms toggle runs alongside the hand's 600
     * ms slide.
     */
    private AnimatorListenerAdapter switchOnListener = new AnimatorListenerAdapter() {
        public void onAnimationStart(Animator animation) {
            if (switchButton != null) {
                switchButton.setAnimationDuration(600);
                switchButton.setChecked(true);
            }
        }
    };

    private AnimatorListenerAdapter switchOffListener = new AnimatorListenerAdapter() {
        public void onAnimationStart(Animator animation) {
            if (switchButton != null) {
                // The short 100 ms toggle matches the hand's zero-duration jump back.
                switchButton.setAnimationDuration(100);
                switchButton.setChecked(false);
            }
        }

    };

    private void buildAnimators() {
        int translationX = 0;
        if (switchButton != null) {
            // The width is read when the animators are first built, after the layout pass. For a
            // 120 px switch, the hand moves 0 to 120 px. A width of 0 leaves the hand still.
            translationX = switchButton.getWidth();
        }
        // The null checks build each animator only once, so repeated START_ANIMATIONS messages
        // reuse the same objects instead of stacking new ones.
        if (handAnimator == null) {
            handAnimator = ObjectAnimator.ofFloat(handImage, View.TRANSLATION_X, 0.0f, translationX);
            handAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            handAnimator.setDuration(600);
            handAnimator.addListener(switchOnListener);
        }

        if (handRevertAnimator == null) {
            handRevertAnimator = ObjectAnimator.ofFloat(handImage, View.TRANSLATION_X, translationX, 0.0f);
            handRevertAnimator.setDuration(0);
            handRevertAnimator.addListener(switchOffListener);
        }

        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // An alpha from 1 to 1 changes nothing on screen; it only holds for 1200 ms. One cycle
            // is a 600 ms slide, a 1200 ms hold and an instant revert, 1800 ms in all.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(topLayout, View.ALPHA, 1f, 1f);
            animatorSet.playSequentially(handAnimator, alphaAnimator.setDuration(1200), handRevertAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    clickCount++;
                    maybeFinish();

                    if (animatorSet != null) {
                        // The start delay is set only after the first cycle ends. The first run
                        // starts at once and each later run waits 1000 ms, so the cycles are 2800
                        // ms apart.
                        animatorSet.setStartDelay(1000);
                        animatorSet.start();
                    }
                }
            });
        }
    }

    private void startAnimatorSet() {
        buildAnimators();

        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    private void showTopLayout() {
        if (topLayout == null) {
            return;
        }

        // Slides the top layout up from one full height below its place to its resting position
        // over 250 ms. The layout becomes visible right after the animation starts.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(topLayout, View.TRANSLATION_Y,
                topLayout.getHeight(), 0);
        showAnimator.setDuration(250);
        if (!showAnimator.isRunning()) {
            showAnimator.start();
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping every pending message stops CHANGE_TEXT or START_ANIMATIONS from acting on
            // a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (animatorSet != null) {
            cancelAnimatorSet();
            animatorSet = null;
        }
    }

    private void cancelAnimatorSet() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    /**
     * Created during activity construction on the main thread, so both steps run on the UI thread.
     * CHANGE_TEXT always leads to START_ANIMATIONS 600 ms later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_TEXT:
                    showTopLayout();
                    sendEmptyMessageDelayed(START_ANIMATIONS, 600);
                    break;

                case START_ANIMATIONS:
                    startAnimatorSet();
                    break;

                default:
                    break;
            }
        }
    };

    private static final String EXTRA_ANIMATE_DELAY = "EXTRA_ANIMATE_DELAY";
    private static final int CHANGE_TEXT = 1;
    private static final int START_ANIMATIONS = 2;

    /**
     * The number of completed cycles after which maybeFinish closes the screen.
     */
    private static final int MAX_CLICK_COUNT = 3;
}
