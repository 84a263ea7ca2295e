/*
 * Welcome page of the first-launch guide. It inflates the welcome view, wires the title and start
 * button to the inherited back-click listener, and sets up a language popup. The welcome view
 * calls back as its intro runs: onProgress widens a clip band around the title's vertical center,
 * and onPulseStopped shows the content and plays a short bounce. notifyBackClicked records
 * agreement and consent, sends events and reports a language changed since the page opened.
 * onShown reloads the visible strings after a locale change, and onDestroy reports how long the
 * page stayed after its animation.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.augeapps.common.view.EnhancedTextView1;
import com.dalrolin.project_xal.launcher.guide.ui.InitialGuideWelcomeView;
import com.dalrolin.project_xal.launcher.widget.FocusFadeCircleView;
import com.dalrolin.project_xal.launcher.widget.PartialCanvasRelativeLayout;

import java.util.Locale;

@SuppressLint("LongLogTag")
public class WelcomeFragment extends GuideFragmentBase implements InitialGuideWelcomeView.AnimationCallback, LocaleAdapter.OnLocaleSelectListener {
    private LocaleRepository languageItem;
    private InitialGuideWelcomeView welcomeView;
    private FocusFadeCircleView focusCircle;
    private PartialCanvasRelativeLayout clipLayout;
    private View contentView;
    private View startButton;
    private View extraView;
    private TextView titleView;
    private TextView languageText;
    private EnhancedTextView1 policyText;
    /**
     * Reused by every onProgress call instead of allocating a new rectangle.
     */
    private Rect clipRect;
    /**
     * Title position in the window, filled once after first layout; index 1 is its top y.
     */
    private int[] location;
    private int titleHeight;
    private Point screenSize;
    private Typeface typeface;
    private long enterTime;
    /**
     * Stays 0 until the entrance animation ends; onDestroy reports time on the page only when it
     * is set.
     */
    private long animEndTime;
    private AnimatorSet animatorSet;
    private LocalePopupWindow languageHelper;
    /**
     * Language captured on entry and compared in notifyBackClicked to detect a change.
     */
    private String defaultLanguage;
    /**
     * Set when the user agreed but is restricted, so the end of the entrance animation continues
     * automatically.
     */
    private boolean skipAnimations;
    private View.OnClickListener languageClickListener;


    public WelcomeFragment() {
        this.clipRect = new Rect();
        this.location = new int[2];
        this.languageClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                // The popup is refreshed before each show so its list reflects the current locale.
                languageHelper.refresh();
                languageHelper.show(welcomeView);
            }
        };
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        this.welcomeView = (InitialGuideWelcomeView) inflater.inflate(2131493152, container, false);
        this.welcomeView.setOnInitialAnimationCallBack(this);
        return this.welcomeView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.typeface = Typeface.createFromAsset(LauncherApp.getInstance().getAssets(), "ttf/initial_guide.ttf");
        this.policyText = (EnhancedTextView1) this.welcomeView.findViewById(2131297146);
        this.updatePolicyText();
        // Highlight color 0 is transparent, so tapped links are not tinted.
        this.policyText.setHighlightColor(0);
        this.policyText.setMovementMethod(LinkMovementMethod.getInstance());
        this.contentView = this.welcomeView.findViewById(2131298032);
        this.titleView = (TextView) this.welcomeView.findViewById(2131298031);
        this.titleView.setOnClickListener(this.backClickListener);
        this.titleView.setTypeface(this.typeface);
        this.startButton = this.welcomeView.findViewById(2131297145);
        this.startButton.setOnClickListener(this.backClickListener);
        this.focusCircle = (FocusFadeCircleView) this.welcomeView.findViewById(2131297066);
        this.clipLayout = (PartialCanvasRelativeLayout) this.welcomeView.findViewById(2131297664);
        this.screenSize = DensityUtils.getScreenSize(this.getActivity().getApplicationContext());
        // Position and height are known only after layout; the listener removes itself so it runs
        // once, and until then onProgress works with a top of 0 and a height of 0.
        this.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                titleView.getLocationInWindow(location);
                titleHeight = titleView.getMeasuredHeight();
            }
        });
        this.setupLanguage();
        this.enterTime = System.currentTimeMillis();
        Locale storedLocale = LocaleHelper.getStoredLocale(this.getActivity().getApplicationContext());
        // Falls back to the device default when no locale has been stored.
        if (storedLocale == null) {
            storedLocale = Locale.getDefault();
        }

        this.defaultLanguage = storedLocale.getLanguage();
    }

    private void setupLanguage() {
        this.languageHelper = new LocalePopupWindow(this, this.getActivity());
        this.languageItem = this.languageHelper.getRepository();
        this.languageText = (TextView) this.welcomeView.findViewById(2131297159);
        this.languageText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.languageText.setText(this.languageItem.getCurrentLanguageName());
        this.languageText.setOnClickListener(this.languageClickListener);
        TextView languageLabel = (TextView) this.welcomeView.findViewById(2131297160);
        languageLabel.setTypeface(this.typeface);
        languageLabel.setOnClickListener(this.languageClickListener);
        this.languageText.setVisibility(View.VISIBLE);
        this.extraView = this.welcomeView.findViewById(2131297151);
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.animEndTime > 0L) {
            long elapsed = System.currentTimeMillis() - this.animEndTime;
            EventBuilders.display("pro_initial_start_page").setDuration(elapsed).send();
        }

        if (this.animatorSet != null && this.animatorSet.isStarted()) {
            this.animatorSet.end();
        }

    }

    public void notifyBackClicked() {
        Activity activity = this.getActivity();
        // Nothing is recorded when the fragment is detached or the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            // Agreement is stored through the presenter callback before consent is marked and the
            // base class handles the click.
            this.callback.onAgreed();
            ConsentPage.markConsentAccepted(activity.getApplicationContext());
            super.notifyBackClicked();
            EventBuilders.action("pro_initial_start_page").setCategory("start_button").send();
            Locale locale = LocaleHelper.getStoredLocale(this.getActivity().getApplicationContext());
            if (locale == null) {
                locale = Locale.getDefault();
            }

            String language = locale.getLanguage();
            // Reported only when the language differs from the one captured on entry.
            if (language != null && !language.equals(this.defaultLanguage)) {
                LanguageReporter.reportLanguageChange("initial_start_page", this.defaultLanguage, language);
            }

        }
    }

    public void onShown() {
        // Strings are read again from resources so the visible texts follow a locale picked in the
        // popup.
        TextView welcomeTitle = (TextView) this.welcomeView.findViewById(2131297166);
        welcomeTitle.setText(this.getResources().getString(2131756779));
        this.updatePolicyText();
        TextView welcomeMessage = (TextView) this.welcomeView.findViewById(2131297144);
        welcomeMessage.setText(this.getResources().getString(2131756776));
        this.languageHelper.refresh();
        this.languageText.setText(this.languageItem.getCurrentLanguageName());
        TextView startText = (TextView) this.welcomeView.findViewById(2131297145);
        startText.setText(this.getResources().getString(2131756778));
    }

    private void updatePolicyText() {
        String firstUrl = ConsentPage.buildPolicyUrl(this.getContext(), "9");
        String secondUrl = ConsentPage.buildPolicyUrl(this.getContext(), "7");
        this.policyText.setText(LinkTextFormatter.formatLinks(this.getContext().getApplicationContext(), this.getString(AppResourceIds.StringIds.user_terms_n_privacy_link), firstUrl, secondUrl));
        this.policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onPulseStopped() {
        this.showContent();
        this.animatorSet = new AnimatorSet();
        // The title slides down from 60 px above while the start button fades in; both run
        // together for 200 ms with a bounce interpolator.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(this.titleView, "translationY", new float[]{-60.0F, 0.0F});
        ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(this.startButton, "alpha", new float[]{0.0F, 1.0F});
        this.animatorSet.setInterpolator(new BounceInterpolator());
        this.animatorSet.setDuration(200L);
        this.animatorSet.playTogether(new Animator[]{titleAnimator, buttonAnimator});
        this.animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                long now = System.currentTimeMillis();
                // Reports the time from onActivityCreated to the end of the animation; a
                // restricted, already agreed user is then moved on as if start had been pressed.
                if (WelcomeFragment.this.enterTime > 0L) {
                    long elapsed = now - WelcomeFragment.this.enterTime;
                    EventBuilders.display("pro_initial_welcome_animation").setDuration(elapsed).send();
                    if (WelcomeFragment.this.skipAnimations) {
                        WelcomeFragment.this.notifyBackClicked();
                    }
                }

                // Stored even when enterTime is 0, so onDestroy measures time on the page from
                // here.
                WelcomeFragment.this.animEndTime = now;
            }
        });
        this.animatorSet.start();
        this.focusCircle.setPaintColor(this.getResources().getColor(2131100053));
        this.focusCircle.startPulse(600L);
        // Already agreed but restricted: hide the start controls and continue automatically
        if (!LicenseManager.getInstance(this.getActivity()).isNotAgreed() && LicenseManager.isRestricted()) {
            this.titleView.setVisibility(View.GONE);
            this.startButton.setVisibility(View.GONE);
            this.extraView.setVisibility(View.GONE);
            this.policyText.setVisibility(View.GONE);
            this.skipAnimations = true;
        }

    }

    public void onProgress(float progress) {
        // Full-width band centered on the title's middle, extending screen height × progress each
        // way: title top 400, height 100, screen height 2000, progress 0.25 gives center 450 and a
        // band from -50 to 950.
        this.clipRect.set(0, (int) ((float) (this.location[1] + this.titleHeight / 2) - (float) this.screenSize.y * progress), this.screenSize.x, (int) ((float) (this.location[1] + this.titleHeight / 2) + (float) this.screenSize.y * progress));
        this.clipLayout.setClipRange(this.clipRect);
        this.clipLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        this.contentView.setVisibility(View.VISIBLE);
    }

    public void onItemSelected(View view, int position, boolean selected) {
        LanguageItem item = (LanguageItem) view.getTag();
        String language = item.code;
        // The "locale" code means follow the system: the reported language adds "-r" and the
        // country only for zh and pt, e.g. zh_TW becomes "zh-rTW".
        if ("locale".equals(language)) {
            Locale locale = Locale.getDefault();
            language = locale.getLanguage();
            if (!TextUtils.isEmpty(locale.getCountry())) {
                if ("zh".equals(locale.getLanguage()) || "pt".equals(locale.getLanguage())) {
                    language = language + "-r" + locale.getCountry();
                }

            }
        }

        EventBuilders.stateChange("pro_initial_start_page_language").setFromState(this.languageItem.getCurrentLanguageCode()).setToState(language).send();
        // changeLocale receives the item's original code, so "locale" is passed unchanged.
        LocaleHelper.changeLocale(this.getActivity(), item.code);
        this.languageHelper.dismiss();
    }

    public boolean onBackPressed() {
        // Always false, so isCurrentPageDone reports false while this page is shown.
        return false;
    }
}
