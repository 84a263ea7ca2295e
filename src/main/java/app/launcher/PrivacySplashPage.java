/*
 * Consent page that plays a splash animation and then reveals the privacy text and the start
 * button. setNextIntent builds the handler and the SplashAnimator, and onConsentChanged(true)
 * plays it. When the animator reports it has finished, message 2 is posted 200 ms later, and
 * handleMessage runs recordAgreement. recordAgreement fills in the policy and terms link text and
 * slides the logo, title, intro, text and bottom bar from the animator's offset back to rest. The
 * start button calls completeAgreement, and leaving with back takes two presses within one second.
 */
package app.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("LongLogTag")
public class PrivacySplashPage extends ConsentPage implements Handler.Callback,
        View.OnClickListener, SplashAnimator.OnFinishListener {
    private SplashAnimator mAnimator;
    private Handler mHandler;

    public PrivacySplashPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return AppResourceIds.LayoutIds.splash_layout;
    }

    @Override
    public void setNextIntent(Intent intent) {
        // The handler and animator are created here rather than in the constructor, so the null
        // checks in onPageReady and onConsentChanged skip them until setNextIntent has run.
        super.setNextIntent(intent);
        mHandler = new Handler(this);
        mAnimator = new SplashAnimator(this);
        mAnimator.configure(false, true);
        mAnimator.setOnFinishListener(this);
        mAnimator.init();
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        if (mAnimator != null) mAnimator.cancel();
    }

    @Override
    public void onPrepare() {
        // Inflated with no parent and set as the activity's content. rootView is the view every
        // later findViewById call searches.
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        activity.setContentView(rootView);
    }

    @Override
    public void onConsentChanged(boolean enabled) {
        super.onConsentChanged(enabled);
        if (enabled && mAnimator != null) {
            mAnimator.play();
        }
    }

    // Message 2 is posted once the splash animation has finished
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 2:
                this.recordAgreement();
            default:
                break;
        }
        // For a Handler.Callback, returning false lets the Handler's own handleMessage run as
        // well.
        return false;
    }

    private void recordAgreement() {
        TextView view = (TextView) this.rootView.findViewById(AppResourceIds.ViewIds.tv_privacy_content);
        view.setVisibility(View.VISIBLE);
        // Both URLs come from buildPolicyUrl and go to formatLinks as the policy and terms
        // targets. LinkMovementMethod then makes those links respond to taps.
        String policyHost = buildPolicyUrl(appContext, "9");
        String termHost = buildPolicyUrl(appContext, "7");
        String text = appContext.getString(AppResourceIds.StringIds.user_terms_n_privacy_link);
        view.setText(LinkTextFormatter.formatLinks(this.getActivity().getApplicationContext(), text, policyHost, termHost));
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // translateY becomes the animator's offset when an animator exists. Without one, every
        // slide runs from 0 to 0 and only the alpha changes.
        int translateY = 0;
        int endY = 0;

        // Three sets run: the header views slide together over 300 ms, the text slides and fades
        // in after 100 ms, and the bottom bar follows after 120 ms from half the offset. An offset
        // of 201 starts the bar at 100, because of integer division.
        AnimatorSet animatorSet = new AnimatorSet();
        View logo = this.rootView.findViewById(AppResourceIds.ViewIds.img_product_logo);
        View title = this.rootView.findViewById(AppResourceIds.ViewIds.tv_product_title);
        View intro = this.rootView.findViewById(AppResourceIds.ViewIds.tv_simple_intro);
        if (this.mAnimator != null) {
            translateY = this.mAnimator.getOffset();
        }

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(logo, "translationY", translateY, endY),
                ObjectAnimator.ofFloat(title, "translationY", translateY, endY),
                ObjectAnimator.ofFloat(intro, "translationY", translateY, endY)
        );
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", (float) translateY, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1)
        );
        animatorSet.setStartDelay(100);
        animatorSet.setDuration(300);
        animatorSet.start();
        View bottom = this.rootView.findViewById(AppResourceIds.ViewIds.llSplashBottom);
        // Alpha is zeroed before the bar becomes visible so it does not show at full opacity
        // before its fade starts.
        bottom.setAlpha(0.0F);
        bottom.setVisibility(View.VISIBLE);
        View startBtn = this.rootView.findViewById(AppResourceIds.ViewIds.btn_start);
        startBtn.setOnClickListener(this);
        startBtn.setVisibility(View.VISIBLE);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(bottom, "translationY", translateY / 2, 0),
                ObjectAnimator.ofFloat(bottom, "alpha", 0.0F, 1)
        );
        animatorSet.setStartDelay(120L);
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    @Override
    public void onFinished() {
        // Message 2 matches the case in handleMessage, which builds the agreement text 200 ms
        // after the splash ends.
        mHandler.sendEmptyMessageDelayed(2, 200L);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResourceIds.ViewIds.btn_start) completeAgreement();
    }

    private long lastBackTime;

    @Override
    public boolean isEnabled() {
        // The first press stores the time, shows a toast and returns false. A press less than 1000
        // ms later returns true. For example, presses at 5000 and 5800 ms return true, while a
        // press at 6200 after one at 5000 returns false and resets the stored time.
        long now = System.currentTimeMillis();
        if (now - this.lastBackTime < 1000L) {
            return true;
        } else {
            this.lastBackTime = now;
            Toast.makeText(this.getActivity(), AppResourceIds.StringIds.fanBackAgainToExit, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public String getPageTag() {
        return "privacy_c";
    }
}
