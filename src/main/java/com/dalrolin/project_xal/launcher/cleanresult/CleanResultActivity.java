/*
 * Shows the result screen after a cleaning feature finishes. The feature code and its measured
 * value come from the launch extras and become a header with the number highlighted. A grow-in
 * animation plays, then an exit animation with an optional interstitial ad. After that a
 * RecyclerView is filled with ads, up to two cards promoting other features, a share item, or one
 * button. MessageHandler drives the timing: MSG_DISPLAY_CARD leads to MSG_DELAY_CARD, and ad
 * close, ad failure or a missing ad leads to MSG_ADD_CARD. Hide flags in one preference store stop
 * a feature already opened from being offered again as a card.
 */
package com.dalrolin.project_xal.launcher.cleanresult;

import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.cpucool.ui.CpuTempDetectorActivity;
import com.selritec.clear.activity.RubbishScanningActivity;
import com.dalrolin.project_xal.launcher.cleanresult.widget.StableLinearLayoutManager;
import com.dalrolin.project_xal.launcher.cleanresult.widget.SwirlingView;
import com.dalrolin.project_xal.launcher.performance.battery.BatteryOptimizationActivity;
import com.dalrolin.project_xal.launcher.performance.turbine.BoosterTurbineActivity;
import com.dalrolin.project_xal.launcher.service.LauncherService;
import com.sina.A;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.launcher.CloudConfig;
import app.launcher.CleanerAdHelper;
import app.launcher.CleanerListAdapter;
import app.launcher.CleanerItemClickListener;
import app.launcher.CardItem;
import app.launcher.ButtonItem;
import app.launcher.CleanerListItem;
import app.launcher.AppItem;
import app.launcher.SpaceItem;
import app.launcher.FileSizeFormatter;
import app.launcher.TemperatureUtil;
import app.launcher.ResultPageViewHolder;
import app.launcher.ResultAdUtils;
import app.launcher.LaunchShareGate;
import app.launcher.BoosterManager;
import app.launcher.PowerEstimateCache;
import app.launcher.AdManager;
import app.launcher.AdEventBuilder;
import app.launcher.LauncherStatsReporter;
import app.launcher.HomeLauncher;
import app.launcher.SdkChecker;
import app.launcher.CleanSettings;
import app.launcher.NotificationKeys;
import app.launcher.JunkKeys;
import app.launcher.Policy;
import app.launcher.PrefsHelper;
import app.launcher.AdHolder;
import app.launcher.InterstitialAdListener;
import app.launcher.NativeAdResponse;
import app.launcher.AdError;
import app.launcher.LauncherApp;
import app.launcher.DensityUtils;
import app.launcher.WeakHandler3;

public class CleanResultActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Builds and shows the list through showCards; posted when the interstitial closes, fails or
     * is missing, and again whenever the bottom ad is dismissed.
     */
    private static final int MSG_ADD_CARD = 100;

    /**
     * Posted once, 1500 ms after onCreate, to start the exit sequence.
     */
    private static final int MSG_DISPLAY_CARD = 101;

    /**
     * Plays the exit animation and then requests the interstitial ad.
     */
    private static final int MSG_DELAY_CARD = 102;

    /**
     * Preference store name passed to every PrefsHelper call here; it holds the per-feature hide
     * flags, the last-shown time and the interstitial show counter.
     */
    private static final String CORE_KEY = "clean_scene_sp";

    /**
     * Module name sent with each tracked click event.
     */
    private static final String STATS_FILE = "result_page_module";

    /**
     * Feature code from the "type_from_clean" extra, as set by the launchFrom methods: 1001 junk,
     * 1002 CPU cooler, 1003 notifications, 1004 battery, 1006 turbo boost. It stays -1 when the
     * intent has no extras.
     */
    private int cleanType = -1;

    private StableLinearLayoutManager layoutManager = null;

    protected RecyclerView recyclerView = null;

    public CleanerListAdapter adapter = null;

    /**
     * Backing list for the adapter; showCards clears and refills it, and onDestroy hands it to
     * ResultAdUtils.destroyAds.
     */
    public ArrayList<CleanerListItem> items;

    public Context appContext;

    /**
     * Built by parseIntent before initViews reads it; stays null for codes parseIntent does not
     * handle, so the layout's own header text remains.
     */
    private SpannableStringBuilder headerSpan;

    private TextView titleText;

    public ImageView backButton;

    private View anchorView;

    private View animView;

    private SwirlingView swirlingView;

    private ValueAnimator introAnimator;

    private ValueAnimator exitAnimator;

    /**
     * Set by scheduleExit, so a second MSG_DISPLAY_CARD does not queue another exit.
     */
    private boolean exitScheduled;

    /**
     * Copied into the checked or selected flag of every item built here; nothing in this class
     * assigns it after initialisation.
     */
    private boolean animateCards = true;

    /**
     * True only while the list's last item is the bottom ad from createBottomAdItem; it decides
     * the back-press path and whether the last item gets a bottom gap.
     */
    private boolean adCardShown = false;

    /**
     * Once the user dismisses the bottom ad, createBottomAdItem returns null, so rebuilds show the
     * cards instead.
     */
    private boolean adSkipped = false;

    /**
     * Count of the top ad plus feature cards added by the last showCards; zero means only the
     * bottom ad or the button can fill the list.
     */
    private int cardCount = 0;

    private RelativeLayout resultContainer;

    private LinearLayout cardLayout;

    private TextView headerText;

    private ImageView adCloseButton;

    /**
     * Takes the measured value in parseIntent: sizeValue for junk, percent for CPU temperature,
     * unitCount for battery. isUsageCardNeeded compares that value against a threshold, and
     * showCards puts the item at index 0 when it is shown.
     */
    private SpaceItem shareItem = new SpaceItem();

    /**
     * One shared span that colours the header number and sets its text size to 60 px with no
     * underline; its click does nothing.
     */
    private ClickableSpan highlightSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(2131100177));
            ds.setTextSize(60);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    };

    /**
     * Shared by every item this class builds. A plain click acts only on the button item (type 1);
     * a long click on a feature card opens that feature.
     */
    private CleanerItemClickListener itemClickListener = new CleanerItemClickListener() {
        @Override
        public void onItemClicked(int position, CleanerListItem item) {
            if (item == null) {
                return;
            }
            int type = item.getItemType();
            switch (type) {
                // Type 1 is the item from createButtonItem; the click logs an event and returns to
                // the home screen.
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "result_none_page_ok");
                    bundle.putString("from_source_s", "result_page");
                    LauncherStatsReporter.reportTrackedEvent(STATS_FILE, 67262581, bundle);
                    exitToHome();
                    break;
                default:
            }
        }

        @Override
        public void onItemLongClicked(int position, CleanerListItem item) {
            if (item == null) {
                return;
            }
            int type = item.getItemType();
            Bundle bundle = new Bundle();
            // Each feature branch logs its name and sets that feature's hide flag, so later result
            // pages skip its card. It then starts the feature where one is started and finishes
            // this page.
            switch (type) {
                case 1001:
                    bundle.putString("name_s", "junk_clean");
                    bundle.putString("from_source_s", "result_page");
                    LauncherStatsReporter.reportTrackedEvent(STATS_FILE, 67262581, bundle);
                    PrefsHelper.putBoolean(CORE_KEY, appContext, "sp_clean_junk_clean_hide", true);
                    RubbishScanningActivity.start(CleanResultActivity.this, JunkKeys.FROM_RESULT_PAGE);
                    finish();
                    break;
                case 1002:
                    bundle.putString("name_s", "cpu_cooler");
                    bundle.putString("from_source_s", "result_page");
                    LauncherStatsReporter.reportTrackedEvent(STATS_FILE, 67262581, bundle);
                    PrefsHelper.putBoolean(CORE_KEY, appContext, "sp_clean_cpu_cool_hide", true);
                    CpuTempDetectorActivity.start(CleanResultActivity.this, "result_page");
                    // Called after starting the CPU temperature screen and before finishing, with
                    // the same order as the other branches.
                    PowerEstimateCache.setActive(true);
                    finish();
                    break;
                case 1003:
                    bundle.putString("name_s", "notification_cleaner");
                    bundle.putString("from_source_s", "result_page");
                    LauncherStatsReporter.reportTrackedEvent(STATS_FILE, 67262581, bundle);
                    PrefsHelper.putBoolean(CORE_KEY, appContext, "sp_clean_notification_hide", true);
                    CleanSettings.openNotificationCleaner(CleanResultActivity.this, NotificationKeys.keyResultPage);
                    finish();
                    break;
                case 1004:
                    bundle.putString("name_s", "battery_saver");
                    bundle.putString("from_source_s", "result_page");
                    LauncherStatsReporter.reportTrackedEvent(STATS_FILE, 67262581, bundle);
                    PrefsHelper.putBoolean(CORE_KEY, appContext, "sp_clean_battery_clean_hide", true);
                    BatteryOptimizationActivity.start(appContext, "left_page", PowerEstimateCache.randomReduction);
                    finish();
                    break;
                case 1005:
                    // A smart-locker card first shows the holder's hint; once it is expanded, a
                    // further long click takes this branch.
                    if (((CardItem) item).expanded) {
                        bundle.putString("name_s", "smark_locker");
                        bundle.putString("from_source_s", "result_page");
                        LauncherStatsReporter.reportTrackedEvent(STATS_FILE, 67262581, bundle);
                        PrefsHelper.putBoolean(CORE_KEY, appContext, "sp_clean_smark_locker_hide", true);
                        finish();
                    } else {
                        // A collapsed smart-locker card does not leave the page; it asks the bound
                        // view holder to show its hint.
                        performCardAction(position);
                    }
                    break;
                case 1006:
                    bundle.putString("name_s", "turbo_boost");
                    bundle.putString("from_source_s", "result_page");
                    LauncherStatsReporter.reportTrackedEvent(STATS_FILE, 67262581, bundle);
                    PrefsHelper.putBoolean(CORE_KEY, appContext, "sp_clean_turbo_boost_hide", true);
                    // An empty string is passed as the second argument to the turbo screen launch.
                    BoosterTurbineActivity.launch(CleanResultActivity.this, "");
                    finish();
                    break;
                case 1007:
                    bundle.putString("name_s", "app_locker");
                    bundle.putString("from_source_s", "result_page");
                    LauncherStatsReporter.reportTrackedEvent(STATS_FILE, 67262581, bundle);
                    PrefsHelper.putBoolean(CORE_KEY, appContext, "sp_clean_app_locker_hide", true);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Routes the three message codes to the activity handed to onMessage, so all timing steps run
     * on the handler's thread in posting order.
     */
    static class MessageHandler extends WeakHandler3<CleanResultActivity> {
        public MessageHandler(CleanResultActivity activity) {
            super(activity);
        }

        @Override
        protected void onMessage(CleanResultActivity activity, Message msg) {
            super.onMessage(activity, msg);
            AppCompatActivity context = activity;
            switch (msg.what) {
                case MSG_ADD_CARD:
                    // Skips building the list if the page is already closing, for example when the
                    // ad closes after the user left.
                    if (context.isFinishing()) {
                        return;
                    }
                    activity.showCards();
                    break;
                case MSG_DISPLAY_CARD:
                    if (activity.exitScheduled) {
                        return;
                    }
                    // Zero delay still queues MSG_DELAY_CARD, so the exit runs on a later
                    // message-loop turn.
                    activity.scheduleExit(0L);
                    break;
                case MSG_DELAY_CARD:
                    activity.playExitAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created in onCreate before startAnimation posts to it; onDestroy clears every pending
     * message.
     */
    private Handler handler;

    /**
     * Kept so onDestroy can detach its listener and release it.
     */
    private AdHolder interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: parseIntent must run before initViews, which reads headerSpan and
        // cleanType for the header, adapter and title; the handler must exist before
        // startAnimation posts.
        super.onCreate(savedInstanceState);
        A.f(this);
        appContext = getApplicationContext();
        handler = new MessageHandler(this);
        parseIntent();
        initViews();
        startAnimation();
        // Tells LauncherService through an action string that a clean-feature state changed.
        startService(new Intent(this, LauncherService.class).setAction("action_clean_func_state_changed"));
        BoosterManager.getInstance().clearScanTime();
    }

    public static void launchFromTurbo(Context context, long memory) {
        // Each launcher first sets its own feature's hide flag, then passes its value as a decimal
        // string that parseIntent parses back; for example 52428800 bytes travels as "52428800".
        PrefsHelper.putBoolean(CORE_KEY, context, "sp_clean_turbo_boost_hide", true);
        startWithType(context, 1006, "" + memory);
    }

    public static void launchFromCpuCool(Context context, float fTemperature) {

        PrefsHelper.putBoolean(CORE_KEY, context, "sp_clean_cpu_cool_hide", true);
        // The float becomes text through string concatenation, so 45.5 arrives as "45.5" for
        // Float.parseFloat.
        startWithType(context, 1002, "" + fTemperature);
    }

    public static void launchFromJunk(Context context, long memory) {
        PrefsHelper.putBoolean(CORE_KEY, context, "sp_clean_junk_clean_hide", true);
        startWithType(context, 1001, "" + memory);
    }

    public static void launchFromNotification(Context context, int count) {
        PrefsHelper.putBoolean(CORE_KEY, context, "sp_clean_notification_hide", true);
        startWithType(context, 1003, "" + count);
    }

    public static void launchFromBattery(Context context, long count) {
        PrefsHelper.putBoolean(CORE_KEY, context, "sp_clean_battery_clean_hide", true);
        startWithType(context, 1004, "" + count);
    }

    private static void startWithType(Context context, int type, String title) {
        // A null context makes the launch a no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CleanResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type_from_clean", type);
        if (title != null) {
            bundle.putString("type_header_title", title);
        }
        intent.putExtras(bundle);
        // Zero enter and exit animation resources, so the page opens without the default window
        // transition.
        ActivityOptions opt = ActivityOptions.makeCustomAnimation(context, 0, 0);
        context.startActivity(intent, opt.toBundle());
    }

    // Reads the clean type from the intent and builds the highlighted header text.
    public void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Unknown or missing codes fall to the default branch and leave headerSpan null.
        cleanType = bundle.getInt("type_from_clean", -1);
        String title = bundle.getString("type_header_title", "");
        switch (cleanType) {
            case 1001:
                long memory = Long.parseLong(title);
                // A zero or negative amount shows a fixed message with nothing highlighted.
                if (memory <= 0) {
                    String format = getResources().getString(2131755901);
                    headerSpan = new SpannableStringBuilder(format);
                    break;
                }
                // The formatted value goes into the resource pattern; the second element is
                // appended after a space, and the span covers the first occurrence of the value's
                // text.
                String[] results = FileSizeFormatter.formatSize(memory);
                // The size in MB feeds the share-card threshold check in isUsageCardNeeded.
                shareItem.sizeValue = FileSizeFormatter.bytesToMb(memory);
                String formatOut = String.format(Locale.US, getResources().getString(2131755911), results[0]) + " " + results[1];
                int mbIndex = formatOut.indexOf(results[0]);
                headerSpan = new SpannableStringBuilder(formatOut);
                headerSpan.setSpan(highlightSpan, mbIndex, mbIndex + results[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 1002:
                float fTemperature = Float.parseFloat(title);
                if (fTemperature <= 0) {
                    String format = getResources().getString(2131755365);
                    headerSpan = new SpannableStringBuilder(format);
                    break;
                }
                String[] strings = TemperatureUtil.convertAndFormat(appContext, fTemperature, 1);
                // The raw temperature goes into percent, which isUsageCardNeeded compares against
                // its CPU threshold.
                shareItem.percent = fTemperature;
                String cpuCoolStr = String.format(Locale.US, getString(2131755366), strings[0]) + " " + strings[1];
                int index = cpuCoolStr.indexOf(strings[0]);
                headerSpan = new SpannableStringBuilder(cpuCoolStr);
                headerSpan.setSpan(highlightSpan, index, index + strings[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 1003:
                int count = Integer.parseInt(title);
                if (count <= 0) {
                    String format = getResources().getString(2131756119);
                    headerSpan = new SpannableStringBuilder(format);
                    break;
                }
                String countStr = String.valueOf(count);
                String formatOutNotify = String.format(Locale.US, getString(2131756113), countStr);
                int indexNotify = formatOutNotify.indexOf(countStr);
                headerSpan = new SpannableStringBuilder(formatOutNotify);
                headerSpan.setSpan(highlightSpan, indexNotify, indexNotify + countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 1006:
                // The turbo value is appended straight after the resource text as digits plus
                // "MB". For 256 the text ends in "256MB", and the span covers only "256", found by
                // its first occurrence.
                count = Integer.parseInt(title);
                if (count <= 0) {
                    String format = getResources().getString(2131755388);
                    headerSpan = new SpannableStringBuilder(format);
                    break;
                }
                countStr = "" + count;
                String countMbStr = count + "MB";
                String formatOutBoost = getResources().getString(2131755386) + countMbStr;
                indexNotify = formatOutBoost.indexOf(countStr);
                headerSpan = new SpannableStringBuilder(formatOutBoost);
                headerSpan.setSpan(highlightSpan, indexNotify, indexNotify + countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 1004:
                long duration = Long.parseLong(title);
                if (duration <= 0) {
                    String format = getString(2131755213);
                    headerSpan = new SpannableStringBuilder(format);
                    break;
                }
                // The quotient by 60 fills the "h" segment and the remainder fills the "min"
                // segment. For 125, min is 2 and sec is 5, giving the resource text followed by "
                // 2 h 5 min".
                long min = duration / 60;
                long sec = duration % 60;
                if (sec == 0) {
                    // A zero remainder is raised to 1, so 120 becomes min 2, sec 1.
                    sec = 1;
                }
                // The adjusted remainder is what isUsageCardNeeded compares against the battery
                // threshold.
                shareItem.unitCount = (int) sec;
                String minStr = String.valueOf(min);
                String formatOutBattery = String.valueOf(sec);
                boolean hasH = false;
                String minString = "";
                boolean hasM = false;
                String hStr = " " + minStr + " h";
                String mStr = " " + formatOutBattery + " min";
                // The "h" segment is added only when the quotient is non-zero; the "min" segment
                // is always added, so hasM is always true below.
                if (min != 0) {
                    minString += hStr;
                    hasH = true;
                }
                minString += mStr;
                hasM = true;
                minString = getString(2131756163) + minString;
                headerSpan = new SpannableStringBuilder(minString);
                if (hasH) {
                    // The +1 skips the segment's leading space, so the span starts at the digits.
                    int minIndex = minString.lastIndexOf(hStr) + 1;
                    // A Spannable holds one range per span object, so setting highlightSpan again
                    // below would move it; the wrapper is a separate object that keeps the hour
                    // digits highlighted too.
                    headerSpan.setSpan(CharacterStyle.wrap(highlightSpan), minIndex, minIndex + minStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (hasM) {
                    // The minute segment ends the string, so lastIndexOf finds its digits even
                    // when the hour digits are the same, as in " 5 h 5 min".
                    int sIndex = minString.lastIndexOf(formatOutBattery);
                    headerSpan.setSpan(highlightSpan, sIndex, sIndex + formatOutBattery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            default:
                break;
        }
    }

    public int getCleanType() {
        return cleanType;
    }

    private void setTitleByType(int type) {
        // Called after titleText is bound in initViews; any other code leaves the layout's default
        // title.
        if (titleText == null) {
            return;
        }
        switch (type) {
            case 1001:
                titleText.setText(2131755912);
                break;
            case 1002:
                titleText.setText(2131755358);
                break;
            case 1003:
                titleText.setText(2131756117);
                break;
            case 1006:
                titleText.setText(2131755372);
                break;
            case 1004:
                titleText.setText(2131756006);
                break;
            case 1007:
                titleText.setText(2131755124);
                break;
            default:
        }
    }

    public void initViews() {
        setContentView(2131493007);
        items = new ArrayList<>();
        anchorView = findViewById(2131297407);
        animView = findViewById(2131296414);
        resultContainer = findViewById(2131297769);
        cardLayout = findViewById(2131297391);
        headerText = findViewById(2131296673);
        adCloseButton = findViewById(2131297268);
        adCloseButton.setOnClickListener(this);
        // An empty or null header leaves the layout's own text in place.
        if (!TextUtils.isEmpty(headerSpan)) {
            headerText.setText(headerSpan);
        }
        swirlingView = findViewById(2131296413);
        backButton = findViewById(2131296745);
        backButton.setOnClickListener(this);
        titleText = findViewById(2131296747);
        recyclerView = findViewById(2131296746);
        // The adapter gets the clean type once, so parseIntent must already have run.
        adapter = new CleanerListAdapter(this, items, getCleanType());
        layoutManager = new StableLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // A position of -1 means the view is no longer bound to an adapter item, as during
                // removal animations.
                if (pos == -1) {
                    return;
                }
                int itemCount = state.getItemCount();
                if (itemCount <= 0) {
                    return;
                }
                // Adds a 5 dp gap under the last item only when it is not the bottom ad.
                if (pos == itemCount - 1 && !adCardShown) {
                    outRect.set(0, 0, 0, DensityUtils.dp2px(appContext, 5));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setTitleByType(getCleanType());
        // Records when the result page was last shown.
        PrefsHelper.putLong(CORE_KEY, appContext, "sp_clean_all_card_last_time", System.currentTimeMillis());
    }

    private void startAnimation() {
        playIntroAnimation();
        // The exit starts 1500 ms after the intro begins; the intro itself lasts 700 ms, so the
        // result stays fully visible for about 800 ms.
        handler.sendEmptyMessageDelayed(MSG_DISPLAY_CARD, 1200 + 300);
    }

    private void playIntroAnimation() {
        if (swirlingView == null) {
            return;
        }
        if (cardLayout != null) {
            // The card area stays hidden until showCards makes it visible.
            cardLayout.setVisibility(View.GONE);
        }
        swirlingView.startAnimation();
        // The animator is built once and reused if the intro plays again.
        if (introAnimator == null) {
            introAnimator = ValueAnimator.ofFloat(0, 1);
            introAnimator.addUpdateListener(animation -> applyIntroFrame(animation));
            introAnimator.setDuration(700);
        }
        introAnimator.start();
    }

    private void applyIntroFrame(ValueAnimator animator) {
        // The progress runs from 0 to 1, so the view grows from nothing to full size while fading
        // in.
        float progress = (float) animator.getAnimatedValue();
        animView.setScaleX(progress);
        animView.setScaleY(progress);
        animView.setAlpha(progress);
    }

    private void scheduleExit(long delay) {
        handler.sendEmptyMessageDelayed(MSG_DELAY_CARD, delay);
        // Flag is set on the handler's thread, so MSG_DISPLAY_CARD, checked on the same thread,
        // sees it.
        exitScheduled = true;
    }

    private void playExitAnimation() {
        if (animView == null || anchorView == null) {
            return;
        }
        // Measured from the current layout: the view moves down by the gap between its bottom edge
        // and the anchor's top edge. The value is captured when the animator is first built, and
        // later starts reuse it.
        final float distance = anchorView.getTop() - animView.getBottom();
        if (exitAnimator == null) {
            exitAnimator = ValueAnimator.ofFloat(0, 1);
            exitAnimator.addUpdateListener(animation -> applyExitFrame(distance, animation));
            exitAnimator.setDuration(600);
        }
        exitAnimator.start();
        if (swirlingView != null) {
            swirlingView.stopAnimation();
        }
        // The ad is requested as the exit animation starts, not after it ends.
        showInterstitialAd();
    }

    private void applyExitFrame(float distance, ValueAnimator animator) {
        float progress = (float) animator.getAnimatedValue();
        // At progress 0.5 the view has moved half the distance and is half size and half opacity;
        // at 1 it is invisible.
        float alpha = 1 - progress;

        animView.setTranslationY(distance * progress);
        animView.setAlpha(alpha);
        animView.setScaleX(alpha);
        animView.setScaleY(alpha);
    }

    public void showInterstitialAd() {
        String scence = null;
        String adId = null;
        // Only the five handled codes set a scene name and ad id; others leave both null.
        switch (getCleanType()) {
            case 1001:
                scence = "junk_cleaner";
                adId = "LAUP-CleanRes-Inter-0013";
                break;
            case 1002:
                scence = "cpu_cooler";
                adId = "LAUP-CPUCooCleanRes-Inter-0019";
                break;
            case 1003:
                scence = "notify_cleaner";
                adId = "LAUP-NotiCleanRes-Inter-0016";
                break;
            case 1004:
                scence = "battery_cleaner";
                adId = "LAUP-BatteryCleanRes-Inter-0010";
                break;
            case 1006:
                scence = "booster";
                adId = "LAUP-BoosterCleanRes-Inter-0007";
                break;
            default:
                break;
        }
        interstitialAd = AdManager.getInstance().getInterstitialAd(adId);
        // With no ad to show, the list is built at once; otherwise it waits for the close or
        // failure callback.
        if (interstitialAd == null) {
            handler.obtainMessage(MSG_ADD_CARD).sendToTarget();
            return;
        }
        // The show event uses the scene name from the switch above, while the callbacks below take
        // theirs from CleanerAdHelper.getSceneKey.
        AdEventBuilder.adShow(appContext, 305, "interstitial").setFromSource(scence).send();
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdFailed(AdError error) {
                handler.obtainMessage(MSG_ADD_CARD).sendToTarget();
            }

            @Override
            public void onAdClicked() {
                String scene = CleanerAdHelper.getSceneKey(getCleanType());
                AdEventBuilder.adClick(LauncherApp.getContext(), 305, "interstitial").setFromSource(scene).send();
            }

            @Override
            public void onAdClosed() {
                String scene = CleanerAdHelper.getSceneKey(getCleanType());
                AdEventBuilder.adClose(appContext, 305, "interstitial").setFromSource(scene).send();
                handler.obtainMessage(MSG_ADD_CARD).sendToTarget();
            }

            @Override
            public void onAdShown() {
                String scene = CleanerAdHelper.getSceneKey(getCleanType());
                AdEventBuilder.adImpression(appContext, 305, "interstitial").setFromSource(scene).send();
            }
        });
        interstitialAd.show();
        // The counter goes up as soon as show() is called, whether or not onAdShown follows.
        int count = PrefsHelper.getInt(CORE_KEY, appContext, "sp_clean_rp_inter_ad_show_count", 0);
        PrefsHelper.putInt(CORE_KEY, appContext, "sp_clean_rp_inter_ad_show_count", count + 1);
    }

    private void showCards() {
        // Rebuilds from scratch on every MSG_ADD_CARD, so a rebuild after dismissing the bottom ad
        // does not duplicate items.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        cardCount = 0;
        CleanerAdHelper.slideInView(resultContainer);
        // A top ad counts toward cardCount, so it alone keeps the list from falling back to the
        // button.
        CleanerListItem topItem = createTopAdItem();
        if (topItem != null) {
            cardCount ++;
            items.add(topItem);
        }
        ArrayList<CleanerListItem> tmpList = new ArrayList<>();
        // Insertion order is kept, and a card factory returns null for hidden cards, which are
        // then skipped below.
        Map<Integer, CleanerListItem> map = new LinkedHashMap<>();
        map.put(1001, createJunkCard());
        map.put(1002, createCpuCoolerCard());
        // Building this card writes a guide flag whenever it is not hidden, even if the cloud list
        // does not choose it.
        map.put(1003, createNotificationCard());
        map.put(1004, createBatteryCard());
        map.put(1005, createSmartLockerCard());
        map.put(1006, createTurboBoostCard());
        map.put(1007, createAppLockerCard());
        // Cards are chosen in the order of the cloud list, and at most two are kept. For
        // "1002,1004,1006" with no hide flags on a junk result page, the CPU and battery cards are
        // added and turbo is skipped. Entries that are not pure digits, such as " 1003", are
        // ignored, and a repeated code adds the same object again if room remains.
        String configStr = CloudConfig.getPackageList();
        String[] configArray;
        if (!TextUtils.isEmpty(configStr)) {
            if (configStr.contains(",")) {
                configArray = configStr.split(",");
                for (String cardType : configArray) {
                    if (TextUtils.isDigitsOnly(cardType)) {
                        int typeInt = Integer.parseInt(cardType);
                        if (map.containsKey(typeInt)) {
                            CleanerListItem item = map.get(typeInt);
                            if (item != null && tmpList.size() < 2) {
                                cardCount ++;
                                tmpList.add(item);
                            }
                        }
                    }
                }
            } else {
                if (TextUtils.isDigitsOnly(configStr)) {
                    int typeInt = Integer.parseInt(configStr);
                    if (map.containsKey(typeInt)) {
                        CleanerListItem item = map.get(typeInt);
                        if (item != null && tmpList.size() < 2) {
                            cardCount ++;
                            tmpList.add(item);
                        }
                    }
                }
            }
        }
        items.addAll(tmpList);
        // The share item goes on top and keeps the cards. Otherwise a bottom ad replaces the whole
        // list and shows its close button. Otherwise, with no top ad or cards, a single button
        // item fills the list.
        if (isUsageCardNeeded(shareItem, getCleanType())
                && LaunchShareGate.shouldShowLaunchShare(CleanResultActivity.this, getCleanType())) {
            items.add(0, shareItem);
        } else {
            AppItem appItem = createBottomAdItem();
            if (appItem != null) {
                items.clear();
                items.add(appItem);
                adCloseButton.setVisibility(View.VISIBLE);
            } else {
                adCloseButton.setVisibility(View.GONE);
                if (cardCount == 0) {
                    items.clear();
                    items.add(createButtonItem());
                }
            }
        }
        if (adapter != null) {
            // The same list instance is handed to the adapter on each rebuild.
            adapter.setItems(items);
        }
        if (cardLayout != null) {
            cardLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isUsageCardNeeded(SpaceItem item, int scene){
        boolean needFlag = false;
        // Thresholds come from Policy values with defaults 1, 5 and 1, and the comparison is
        // strictly greater. A battery remainder of 5 does not show the share item, but 6 does.
        // Codes other than 1001, 1002 and 1004 never show it.
        switch (scene) {
            case -1:
                break;
            case 1001:
                int junkSize = Policy.getInt("raodHG6", 1);
                if (item != null && item.sizeValue > junkSize) {
                    needFlag = true;
                }
                break;
            case 1004:
                int clSize = Policy.getInt("nPkZPdl", 5);
                if (item != null && item.unitCount > clSize) {
                    needFlag = true;
                }
                break;
            case 1002:
                int cpuSize = Policy.getInt("RGCvz3S", 1);
                if (item != null && item.percent > cpuSize) {
                    needFlag = true;
                }
                break;
            default:
                break;
        }
        return needFlag;
    }

    public ButtonItem createButtonItem() {
        ButtonItem buttonItem = new ButtonItem();
        buttonItem.checked = animateCards;
        // Type 1 is the case onItemClicked handles to return home.
        buttonItem.itemType = 1;
        // The count field carries the clean type, as on every item built here.
        buttonItem.count = getCleanType();
        buttonItem.listener = itemClickListener;
        return buttonItem;
    }

    public AppItem createBottomAdItem() {
        // Reset first, so every null return leaves the flag false and onBackPressed and the item
        // decoration treat the list as ad-free.
        adCardShown = false;
        if (adSkipped) {
            return null;
        }
        int ownAdType = -1;
        NativeAdResponse adObj = null;
        int sceneId = getCleanType();
        // Placement 102 is tried before 104, giving item type 5 or 6; an available check that
        // yields no ad object still returns null.
        if (ResultAdUtils.isAdAvailable(appContext, sceneId, 102)) {
            ownAdType = 5;
            adObj = ResultAdUtils.getAdForType(getCleanType(), 102);
        } else if (ResultAdUtils.isAdAvailable(appContext, sceneId, 104)) {
            ownAdType = 6;
            adObj = ResultAdUtils.getAdForType(getCleanType(), 104);
        }
        if (adObj == null) {
            return null;
        }
        AppItem appItem = new AppItem();
        appItem.appInfo = adObj;
        appItem.checked = animateCards;
        appItem.itemType = ownAdType;
        appItem.count = sceneId;
        appItem.listener = itemClickListener;
        adCardShown = true;
        return appItem;
    }
    
    public CleanerListItem createTopAdItem() {
        int adType = -1;
        NativeAdResponse adObj = null;
        // Placement 101 is tried before 103, giving item type 3 or 4; unlike the bottom ad, this
        // does not touch adCardShown.
        if (ResultAdUtils.isAdAvailable(appContext, getCleanType(), 101)) {
            adType = 3;
            adObj = ResultAdUtils.getAdForType(getCleanType(), 101);
        } else if (ResultAdUtils.isAdAvailable(appContext, getCleanType(), 103)) {
            adType = 4;
            adObj = ResultAdUtils.getAdForType(getCleanType(), 103);
        }
        if (adObj == null) {
            return null;
        }
        AppItem appItem = new AppItem();
        appItem.appInfo = adObj;
        appItem.checked = animateCards;
        appItem.itemType = adType;
        appItem.count = getCleanType();
        appItem.listener = itemClickListener;
        return appItem;
    }

    public CardItem createCpuCoolerCard() {
        // Unlike most factories, this one does not check the page's own code; launchFromCpuCool
        // already sets this flag, so a CPU result page skips it.
        boolean have = PrefsHelper.getBoolean(CORE_KEY, appContext, "sp_clean_cpu_cool_hide", false);
        if (have) {
            return null;
        }
        CardItem cpuCooler = new CardItem();
        cpuCooler.selected = animateCards;
        cpuCooler.iconRes = 2131231315;
        cpuCooler.title = getString(2131755358);
        cpuCooler.summary = getString(2131755463);
        cpuCooler.buttonText = getString(2131756600);
        cpuCooler.itemType = 1002;
        cpuCooler.count = getCleanType();
        cpuCooler.listener = itemClickListener;
        return cpuCooler;
    }

    public CardItem createNotificationCard() {
        // Hidden when SdkChecker.isSupported(false) returns true or when the notification hide
        // flag is set.
        boolean have = SdkChecker.isSupported(false)
                || PrefsHelper.getBoolean(CORE_KEY, appContext, "sp_clean_notification_hide", false);
        if (!have) {
            PrefsHelper.putBoolean(CORE_KEY, appContext, "sp_key_notify_cleaner_has_guide_from_common_result", true);
        } else {
            return null;
        }
        CardItem notifier = new CardItem();
        notifier.selected = animateCards;
        notifier.iconRes = 2131231319;
        notifier.title = getString(2131756117);
        notifier.summary = getString(2131756118);
        notifier.buttonText = getString(2131756600);
        notifier.itemType = 1003;
        notifier.count = getCleanType();
        notifier.listener = itemClickListener;
        return notifier;
    }

    public CardItem createAppLockerCard() {
        // The factories from here on return null on the page of their own feature and when their
        // hide flag is set.
        if (getCleanType() == 1007) {
            return null;
        }
        boolean have = PrefsHelper.getBoolean(CORE_KEY, appContext, "sp_clean_app_locker_hide", false);
        if (have) {
            return null;
        }
        CardItem appLockItem = new CardItem();
        appLockItem.selected = animateCards;
        appLockItem.iconRes = 2131231312;
        appLockItem.title = getString(2131755124);
        appLockItem.summary = getString(2131755141);
        appLockItem.buttonText = getString(2131756600);
        appLockItem.itemType = 1007;
        appLockItem.count = getCleanType();
        appLockItem.listener = itemClickListener;
        return appLockItem;
    }

    public CardItem createTurboBoostCard() {
        if (getCleanType() == 1006) {
            return null;
        }
        boolean have = PrefsHelper.getBoolean(CORE_KEY, appContext, "sp_clean_turbo_boost_hide", false);
        if (have) {
            return null;
        }
        CardItem turboBoost = new CardItem();
        turboBoost.selected = animateCards;
        turboBoost.iconRes = 2131231322;
        turboBoost.title = getString(2131755372);
        turboBoost.summary = getString(2131755373);
        turboBoost.buttonText = getString(2131756600);
        turboBoost.itemType = 1006;
        turboBoost.count = getCleanType();
        turboBoost.listener = itemClickListener;
        return turboBoost;
    }

    public CardItem createJunkCard() {
        if (getCleanType() == 1001) {
            return null;
        }
        boolean have = PrefsHelper.getBoolean(CORE_KEY, appContext, "sp_clean_junk_clean_hide", false);
        if (have) {
            return null;
        }
        CardItem junkCleaner = new CardItem();
        junkCleaner.selected = animateCards;
        junkCleaner.iconRes = 2131231317;
        junkCleaner.title = getString(2131755912);
        // The summary pattern is filled with the fixed text "70%".
        junkCleaner.summary = String.format(Locale.US,  getString(2131755916), "70%");
        junkCleaner.buttonText = getString(2131756600);
        junkCleaner.itemType = 1001;
        junkCleaner.count = getCleanType();
        junkCleaner.listener = itemClickListener;
        return junkCleaner;
    }

    public CardItem createBatteryCard() {
        if (getCleanType() == 1004) {
            return null;
        }
        boolean have = PrefsHelper.getBoolean(CORE_KEY, appContext, "sp_clean_battery_clean_hide", false);
        if (have) {
            return null;
        }
        CardItem batteryCleaner = new CardItem();
        batteryCleaner.selected = animateCards;
        batteryCleaner.iconRes = 2131231313;
        batteryCleaner.title = getString(2131756006);
        batteryCleaner.summary = String.format(Locale.US, getString(2131756143));
        batteryCleaner.buttonText = getString(2131756600);
        batteryCleaner.itemType = 1004;
        batteryCleaner.count = getCleanType();
        batteryCleaner.listener = itemClickListener;
        return batteryCleaner;
    }

    public CardItem createSmartLockerCard() {
        if (getCleanType() == 1005) {
            return null;
        }
        boolean have = PrefsHelper.getBoolean(CORE_KEY, appContext, "sp_clean_smark_locker_hide", false);
        if (have) {
            return null;
        }
        CardItem smarkLocker = new CardItem();
        smarkLocker.selected = animateCards;
        smarkLocker.iconRes = 2131231320;
        smarkLocker.title = getString(2131755380);
        smarkLocker.summary = getString(2131756513);
        smarkLocker.buttonText = getString(2131756600);
        smarkLocker.itemType = 1005;
        smarkLocker.count = getCleanType();
        smarkLocker.listener = itemClickListener;
        // Starts collapsed, so the first long click shows the hint instead of leaving the page.
        smarkLocker.expanded = false;
        return smarkLocker;
    }

    private void performCardAction(int position) {
        if (recyclerView == null) {
            return;
        }
        // Only a holder that is currently bound is found; if the card is off screen, nothing
        // happens.
        ResultPageViewHolder viewHolder = (ResultPageViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            viewHolder.showHint();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The ad close button returns home when there are no cards; otherwise it marks the ad
            // skipped and rebuilds the list from the cards.
            case 2131297268:
                if (cardCount == 0) {
                    exitToHome();
                } else {
                    adSkipped = true;
                    handler.obtainMessage(MSG_ADD_CARD).sendToTarget();
                }
                break;
            case 2131296745:
                exitToHome();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the bottom ad is showing and cards exist, the first back press swaps the ad for
        // the cards; the next one leaves.
        if (adCardShown && cardCount != 0) {
            adSkipped = true;
            handler.obtainMessage(MSG_ADD_CARD).sendToTarget();
        } else {
            exitToHome();
            super.onBackPressed();
        }
    }

    private void exitToHome() {
        // Starts the home screen with the application context, then closes this page.
        HomeLauncher.startHome(LauncherApp.getContext());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports how long the page was shown, under the same scene names the interstitial uses.
        switch (getCleanType()) {
            case 1001:
                AdEventBuilder.pageShowDuration(this, 305).setFromSource("junk_cleaner").send();
                break;
            case 1002:
                AdEventBuilder.pageShowDuration(this, 305).setFromSource("cpu_cooler").send();
                break;
            case 1003:
                AdEventBuilder.pageShowDuration(this, 305).setFromSource("notify_cleaner").send();
                break;
            case 1004:
                AdEventBuilder.pageShowDuration(this, 305).setFromSource("battery_cleaner").send();
                break;
            case 1006:
                AdEventBuilder.pageShowDuration(this, 305).setFromSource("booster").send();
                break;
            default:
                break;
        }
        if (handler != null) {
            // Dropping pending messages keeps showCards or the exit animation from running after
            // destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (interstitialAd != null) {
            // The listener is detached before release, so no late callback posts MSG_ADD_CARD.
            interstitialAd.setListener(null);
            interstitialAd.release();
        }
        // Ad objects held by the list items are destroyed here.
        ResultAdUtils.destroyAds(items);
    }

}
