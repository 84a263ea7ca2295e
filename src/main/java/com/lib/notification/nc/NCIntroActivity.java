/*
 * Shows an introduction screen for the notification cleaner, plays a stacked-card animation on it,
 * and asks the user to enable notification access before handing over to
 * NotificationCleanActivity. onCreate schedules the first animation run through delayHandler;
 * every run ends by posting another delayed message, and replayCount stops the loop after two
 * runs. When access is already enabled, the start button opens the cleaner at once. Otherwise it
 * registers a receiver, opens the system access settings with a guide on top, and lets the
 * access-enabled broadcast finish this screen. permissionRequested lets onResume show a failure
 * toast when the user returns without access, and onDestroy tears down the receiver, the animator
 * and pending messages.
 */
package com.lib.notification.nc;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lib.notification.NotificationAccessGuideActivity;

import java.util.Locale;

import app.launcher.AppResources;
import app.launcher.DensityUtils2;
import app.launcher.DensityUtils;
import app.launcher.NotificationEventSender;
import app.launcher.NotificationKeys;
import app.launcher.NotificationSettingsChecker;
import app.launcher.NotifyConfig;
import app.launcher.ResultHelper;
import app.launcher.SharedInstance;
import app.launcher.TaggedObject;

public class NCIntroActivity extends AppCompatActivity implements View.OnClickListener {

    private View summaryCard, cardsContainer;

    /**
     * Default source tag; parseFrom replaces it with the "from" extra, which is null when the
     * intent has none.
     */
    private String fromSource = NotificationKeys.keyDesktop;
    private AnimatorSet introAnimator;
    private ImageView cardTwoView, cardThreeView, cardFourView, cardFiveView;
    private ImageView cardOneView;
    private TextView summaryTitle;
    private final int startOffset = 0;
    /**
     * Gates the replay loop in delayHandler; it is cleared after the second run and in onDestroy.
     */
    private boolean animationActive;
    /**
     * Counts calls to startIntroAnimation, including calls that return early because a view is
     * missing.
     */
    private int replayCount = 0;

    private boolean permissionRequested;

    private BroadcastReceiver accessReceiver;

    public NCIntroActivity() {
        permissionRequested = false;
    }

    /**
     * Drives the replay loop. Tracing from onCreate: the first message sees replayCount 0 and
     * starts run one, raising the count to 1. That run's end posts again, and count 1 starts run
     * two, raising it to 2. The next message sees 2, clears animationActive and stops, so the
     * animation plays twice.
     */
    private Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (replayCount >= 2) {
                    animationActive = false;
                }

                if (animationActive) {
                    startIntroAnimation();
                }
            }
        }
    };

    public static void start(Context context, String from) {
        Intent starter = new Intent(context, NCIntroActivity.class);

        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        starter.putExtra("from", from);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.nm_activity_notification_intro);

        parseFrom(getIntent());

        initViews();

        animationActive = true;
        // The first run starts 400 ms after creation; later runs are scheduled from the animator's
        // end listener.
        delayHandler.sendEmptyMessageDelayed(0, 400);

        // The event is tagged with the source parsed above, so parseFrom must run before it.
        NotificationEventSender.sendEvent(NotificationKeys.keyNotificationCleanerGuide, fromSource);
    }

    private void parseFrom(Intent intent) {
        if (null == intent) {
            return;
        }

        fromSource = intent.getStringExtra("from");
    }

    private void initViews() {
        summaryCard = findViewById(AppResources.id.nc_intro_sum_card);
        cardTwoView = (ImageView) findViewById(AppResources.id.nc_intro_iv_card_two);
        cardThreeView = (ImageView) findViewById(AppResources.id.nc_intro_iv_card_three);
        cardFourView = (ImageView) findViewById(AppResources.id.nc_intro_iv_card_four);
        cardFiveView = (ImageView) findViewById(AppResources.id.nc_intro_iv_card_five);
        cardOneView = (ImageView) findViewById(AppResources.id.nc_intro_iv_card_one);
        summaryTitle = (TextView) findViewById(AppResources.id.nc_intro_sum_title);
        cardsContainer = findViewById(AppResources.id.nc_intro_fl_cards);
        findViewById(AppResources.id.gradient_bg);

        findViewById(AppResources.id.nc_intro_iv_close).setOnClickListener(this);
        findViewById(AppResources.id.nc_intro_bottom_start_btn).setOnClickListener(this);

        // The intercepted count in the headline is fixed at 12 and wrapped in an HTML font tag, so
        // Html.fromHtml renders the number in its own colour.
        final int notifications = 12;
        String remindTxt = String.format(Locale.US, getString(AppResources.string.notification_manager_string_intercepted_notice), "<font color='#FC4366'>" + notifications + "</font>");
        summaryTitle.setText(Html.fromHtml(remindTxt));

        cardsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the height is capped only once, from the first
                // real measurement.
                cardsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The container height is capped at 370 dp converted to pixels. If that comes to
                // 1110 px, a measured 1200 px becomes 1110 while 900 px stays 900.
                int max = DensityUtils.dpToPx(NCIntroActivity.this, 370);

                int measuredHeight = cardsContainer.getMeasuredHeight();
                ViewGroup.LayoutParams params = cardsContainer.getLayoutParams();
                params.height = Math.min(measuredHeight, max);
                cardsContainer.setLayoutParams(params);
            }
        });
    }

    private void startIntroAnimation() {
        // Incremented before the null check, so a run skipped for missing views still counts
        // toward the two-run limit; because it starts no animator, it schedules no further
        // message.
        replayCount++;
        if (null == summaryCard || null == cardFiveView || null == cardFourView || null == cardThreeView || null == cardTwoView) {
            return;
        }

        animationActive = true;

        // Each card rises by a multiple of this 48 dp step: card five by 4 steps (192 dp) over 600
        // ms, card four by 3 over 1000 ms, card three by 2 over 1400 ms and card two by 1 over
        // 1800 ms. Each card also narrows to 90% width.
        int step = DensityUtils2.dpToPx(this, 48);

        // The summary card is made invisible at the start of every run and only fades back in at
        // the end.
        summaryCard.setAlpha(0);
        ObjectAnimator translationY5 = ObjectAnimator.ofFloat(cardFiveView, "translationY", 0, -step * 4);
        ObjectAnimator scaleX5 = ObjectAnimator.ofFloat(cardFiveView, "scaleX", 1.0f, 0.9f);

        AnimatorSet animatorSet5 = new AnimatorSet();
        animatorSet5.playTogether(translationY5, scaleX5);
        animatorSet5.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet5.setDuration(600);

        ObjectAnimator translationY4 = ObjectAnimator.ofFloat(cardFourView, "translationY", 0, -step * 3);
        ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(cardFourView, "scaleX", 1.0f, 0.9f);
        AnimatorSet animatorSet4 = new AnimatorSet();
        animatorSet4.playTogether(translationY4, scaleX4);
        animatorSet4.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet4.setDuration(1000);

        ObjectAnimator translationY3 = ObjectAnimator.ofFloat(cardThreeView, "translationY", 0, -step * 2);
        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(cardThreeView, "scaleX", 1.0f, 0.9f);
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(translationY3, scaleX3);
        animatorSet3.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet3.setDuration(1400);

        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(cardTwoView, "translationY", 0, -step);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(cardTwoView, "scaleX", 1.0f, 0.9f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(cardTwoView, "alpha", 1.0f, 1.0f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(translationY2, scaleX2, alpha2);
        animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet2.setDuration(1800);

        ObjectAnimator imageAlpha = ObjectAnimator.ofFloat(summaryCard, "alpha", 0, 1f);
        imageAlpha.setDuration(300);
        imageAlpha.setStartDelay(100);

        AnimatorSet allSet = new AnimatorSet();
        // The four card sets start together, so this group lasts as long as the slowest one, card
        // two's 1800 ms.
        allSet.playTogether(animatorSet5, animatorSet4, animatorSet3, animatorSet2);

        introAnimator = new AnimatorSet();
        // The summary fade (100 ms delay, then 300 ms) plays only after the card group ends, so
        // one run lasts about 2200 ms.
        introAnimator.playSequentially(allSet, imageAlpha);
        introAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posts the next replay check 2000 ms after each run. Animator.cancel also calls
                // onAnimationEnd, which is why onDestroy removes pending messages after
                // cancelling.
                delayHandler.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        introAnimator.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // permissionRequested is set only by the start button. The failure toast therefore appears
        // when the user comes back from the access settings without enabling access, not on first
        // display.
        if (permissionRequested && !NotificationSettingsChecker.isAccessEnabled(getApplicationContext())) {
            ResultHelper.getInstance().showToast(NCIntroActivity.this, getString(AppResources.string.usage_access_permission_fail_toast));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.id.nc_intro_iv_close) {
            finish();

        } else if (v.getId() == AppResources.id.nc_intro_bottom_start_btn) {
            onStartClicked();
        }
    }

    private void onStartClicked() {
        // Set before the access check, so any later onResume can tell that the user has pressed
        // start.
        permissionRequested = true;

        if (NotificationSettingsChecker.isAccessEnabled(getApplicationContext())) {
            // The guide-shown flag must be set before NotificationCleanActivity starts, because
            // its onCreate sends the user back to this screen unless access is enabled and the
            // guide is marked shown.
            NotificationSettingsChecker.setGuideShown(getApplicationContext(), true);

            if (NotifyConfig.getInstance().isEnabled()) {
                SharedInstance.getInstance().post(new TaggedObject(4));
            }
            // Started with the application context; NotificationCleanActivity.start adds
            // FLAG_ACTIVITY_NEW_TASK, which that context needs.
            NotificationCleanActivity.start(getApplicationContext(), fromSource);
            finish();

        } else {
            // The receiver is registered before the settings screen opens, so it is already
            // listening while the user is away in settings.
            registerAccessReceiver();

            NotificationSettingsChecker.openAccessSettings(NCIntroActivity.this);
            NotificationAccessGuideActivity.launchDelayed(NCIntroActivity.this);
        }
    }

    private void registerAccessReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_NOTIFICATION_ACCESS_ENABLED");
        // The receiver is built once and reused, so repeated presses of start register the same
        // instance.
        if (null == accessReceiver) {
            accessReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (null == intent) {
                        return;
                    }

                    String action = intent.getAction();
                    // The filter already limits delivery to this action; this check also rejects
                    // an intent without an action.
                    if (!TextUtils.isEmpty(action) && "BROADCAST_NOTIFICATION_ACCESS_ENABLED".equals(action)) {
                        NotificationEventSender.sendEventName(NotificationKeys.keyNotificationOpenSuccess);

                        // Repeats the success steps of onStartClicked, marks access as notified
                        // and records the source, then finishes without opening the cleaner.
                        NotificationSettingsChecker.setGuideShown(getApplicationContext(), true);
                        if (NotifyConfig.getInstance().isEnabled()) {
                            SharedInstance.getInstance().post(new TaggedObject(4));
                        }
                        NotificationSettingsChecker.setAccessNotified(context, true);

                        NotificationSettingsChecker.recordAccessSource(getApplicationContext(), NotificationKeys.keyNotification);

                        finish();
                    }
                }
            };
        }

        try {
            registerReceiver(accessReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unregisterAccessReceiver() {
        if (null == accessReceiver) {
            return;
        }

        try {
            unregisterReceiver(accessReceiver);
            // Cleared only after a successful unregister, so a failed attempt keeps the reference.
            accessReceiver = null;
        } catch (Exception e) {

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent only updates the source tag; the animation and receiver state stay as they
        // are.
        parseFrom(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered here rather than when the broadcast arrives, so it stays
        // registered until this activity is destroyed.
        unregisterAccessReceiver();

        // These steps must run in this order: clear the flag, cancel the animator, then remove
        // message 0. Cancelling fires onAnimationEnd, which posts a new message, and the removal
        // then drops it.
        animationActive = false;

        if (null != introAnimator && introAnimator.isRunning()) {
            introAnimator.cancel();
        }
        delayHandler.removeMessages(0);
    }
}
