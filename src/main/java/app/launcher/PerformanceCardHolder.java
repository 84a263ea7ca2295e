/*
 * Drives a performance card with a circular progress bar, an estimated-time label and a
 * temperature label, plus a toggle that flips between a slide view and a notification navigation
 * view. onViewRecycled looks up the child views and wires the clicks; numbered event messages then
 * trigger ring animations and label refreshes. The label text is built on a background thread with
 * bolts Task and then applied, with threshold colours, on the UI thread. The flip direction, the
 * first-use red dot and the one-time hint animation are kept as flags in the "clean_scene_sp"
 * preferences, and isShown tracks whether the card is attached or bound.
 */
package app.launcher;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.notification.nc.view.NotificationNavigationView;
import com.dalrolin.project_xal.launcher.lorvovia.widget.CircleSeekBarView;
import com.dalrolin.project_xal.launcher.lorvovia.widget.PerformanceCardBottomView;
import com.lorvovia.org.holder.LorvoViaBaseHolder;

import java.util.concurrent.Callable;
import bolts.Task;
import bolts.Continuation;

@SuppressLint("LongLogTag")
public class PerformanceCardHolder extends LorvoViaBaseHolder<PerformanceCardFactory> implements NotificationNavigationView.RefreshCallback{

    /**
     * Carries both labels from the background task so they can be applied together in one
     * UI-thread step.
     */
    public static class PerformanceInfo {
        public SpannableStringBuilder timeText;
        public SpannableStringBuilder temperatureText;
    }


    private CircleSeekBarView circleSeekBar;
    private TextView temperatureText;
    private TextView timeText;
    private ObjectAnimator animator;
    /**
     * Unit captured by event 6; event 5 compares it with the current default unit to detect a
     * change and refresh the labels.
     */
    private int temperatureUnit;
    /**
     * Set on attach or bind and cleared on detach; events 3 and 10 refresh only while it is set.
     */
    private boolean isShown = false;
    private LinearLayout cpuCoolerButton;
    private LinearLayout batteryButton;
    private PerformanceCardBottomView performanceCardBottomView;

    private NotificationNavigationView notificationNavigationView;
    private ImageView redDotView;
    private View slideView;
    private ImageView guideImage;
    private View guideView;
    private Context context;
    public PerformanceCardHolder(Context context, CardListController cardListController) {
        super(context, cardListController);
        this.context = context;
    }


    @Override
    public void onViewRecycled(View view) {
        super.onViewRecycled(view);
        // Each lookup here must succeed: the buttons, and later the navigation, slide and guide
        // views, are used without null checks.
        cpuCoolerButton = view.findViewById(R.id.btn_cpu_cooler);
        batteryButton = view.findViewById(R.id.btn_battery);
        temperatureText = (TextView) view.findViewById(R.id.tv_temperature);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        circleSeekBar = (CircleSeekBarView) view.findViewById(R.id.circle_seek_bar);
        performanceCardBottomView = (PerformanceCardBottomView) view.findViewById(R.id.bottom_view);
        slideView = view.findViewById(R.id.ll_slide);
        cpuCoolerButton.setOnClickListener(this::onCpuCoolerClick);
        batteryButton.setOnClickListener(this::onBatteryClick);
        initNavigation(view);
    }

    /**
     * Sends a click event, then forwards the tap by performing a click on the cooler layout inside
     * the bottom view.
     */
    private void onCpuCoolerClick(View view) {
        Analytics.newClickEvent("performance_center").setFromSource("spread_screen")
                .setCategory("performance_center").setType("temperature").send();
        View coolerLayout = performanceCardBottomView.getCpuCoolerLayout();
        if (coolerLayout != null)
            coolerLayout.performClick();

    }

    /**
     * Forwards the tap to the battery layout inside the bottom view; unlike the cooler button, it
     * sends no analytics.
     */
    private void onBatteryClick(View view) {
        View batteryLayout = performanceCardBottomView.getBatteryLayout();
        if (batteryLayout != null)
            batteryLayout.performClick();
    }

    /**
     * Builds the temperature label from the CPU cooler reading, falling back to the battery
     * monitor when that reading is 0 or below. Runs on the background executor from
     * registerEventBus.
     */
    private SpannableStringBuilder getPermissions() {
        float v = CpuCoolerHolder.getInstance(context).getTemperature();
        if (v <= 0) {
            v = BatteryMonitor.getInstance().getTemperature();
        }

        // Stores the truncated Celsius value in temperatureValue as a side effect; it stays in
        // Celsius even when Fahrenheit is shown, because updateTemperatureColor compares it with
        // the pivots.
        String tempStr = (temperatureValue = (int) v) + " ℃";
        // unit 0 is Fahrenheit
        if (TemperatureUtil.detectDefaultUnit(context) == 0) {
            // For example, 40.5 gives 40.5 * 1.8 + 32 = 104.9, which is truncated to 104 ℉.
            tempStr = (int) (v * 1.8f + 32) + " ℉";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(tempStr);
        // The last two characters are the space and the unit sign, so only the number stays full
        // size.
        ssb.setSpan(new RelativeSizeSpan(0.43f), tempStr.length() - 2, tempStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return ssb;
    }

    /**
     * Turns the minute count from PowerEstimateCache into "H h M m", or into "M m" when there are
     * no whole hours. For example, 125 gives "2 h 5 m"; 120 shows "2 h 1 m" because a zero
     * remainder is raised to 1, and 0 shows "1 m".
     */
    private SpannableStringBuilder reportExposureDuration() {
        long time = PowerEstimateCache.computeEstimate(context);
        long timeHour = time / 60;
        long timeMinute = time % 60;
        if (timeMinute == 0) {
            timeMinute = 1;
        }

        String hourStr = timeHour + " h ";
        String minuteStr = timeMinute + " m";
        String result;
        boolean hasHour = false;
        int hourLength = 0;
        if (timeHour != 0) {
            hasHour = true;
            result = hourStr + minuteStr;
        } else {
            result = minuteStr;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(result);
        if (hasHour) {
            hourLength = hourStr.length();
            // In "2 h 5 m", hourStr "2 h " has length 4, so the span covers characters 1 to 4, the
            // " h ".
            ssb.setSpan(new RelativeSizeSpan(0.43f), hourLength - 3, hourLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // hourLength stays 0 when there are no hours, so the same offsets land on the trailing "
        // m" in both forms; in "2 h 5 m" that is characters 5 to 7.
        ssb.setSpan(new RelativeSizeSpan(0.43f), hourLength + minuteStr.length() - 2, hourLength + minuteStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    @Override
    public void onEvent(EventMessage message) {
        // Event 5 refreshes battery info, then either replays the ring animation once for a
        // pending drop or recomputes the labels when skip-next is set, the unit changed or the
        // cache is active. Event 6 records the unit, 4 ends the animation, and 3 and 10 act only
        // while the card is shown.
        switch (message.id) {
            case 5:
                BatteryInfoReader.getInstance(context).refresh();
                if (PowerEstimateCache.isPendingDrop()) {
                    animateProgress(PowerEstimateCache.currentPercent());
                    // Cleared after use, so the ring replays from zero only once per flag.
                    PowerEstimateCache.setPendingDrop(false);
                } else {
                    if (PowerEstimateCache.isSkipNext()) {
                        registerEventBus();
                    } else {
                        if (temperatureUnit != TemperatureUtil.detectDefaultUnit(context)) {
                            registerEventBus();
                        } else {
                            if (PowerEstimateCache.isActive()) {
                                registerEventBus();
                            }
                        }
                    }
                }

                if (notificationNavigationView != null) {
                    notificationNavigationView.refreshMessageCount();
                }
                break;
            case 6:
                temperatureUnit = TemperatureUtil.detectDefaultUnit(context);
                break;
            case 3:
                BatteryInfoReader.getInstance(context).refresh();
                if (isShown) {
                    animateProgress(PowerEstimateCache.currentPercent());
                    registerEventBus();
                }
                if (notificationNavigationView != null) {
                    notificationNavigationView.refreshMessageCount();
                }
                // Runs on every event 3, shown or not; the hint it schedules plays at most once
                // because its flag is stored first.
                unregisterEventBus();
                break;
            case 4:
                if (animator != null) {
                    // end() jumps the ring straight to its target value instead of leaving it
                    // mid-animation.
                    animator.end();
                }
                break;
            case 10:
                if (isShown) {
                    registerEventBus();
                }
                break;
        }
    }

    private int temperatureValue;

    @Override
    public int hasPermission() {
        return R.layout.card_performance;
    }

    @Override
    public void onExposureDuration(long time) {
        Analytics.newDurationEvent("performance_center").setFromSource("spread_screen")
                .setDuration(time).send();
    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);

        isShown = true;
    }

    @Override
    public void onViewShown(View view) {
        super.onViewShown(view);
    }

    @Override
    public void onViewDetached(View view) {
        super.onViewDetached(view);
        isShown = false;
        // A running animation is ended so the ring snaps to its target rather than keeping on
        // animating after detach.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    private void registerEventBus() {
        // Both labels are computed on the background executor, then the text and colours are
        // applied on the UI thread, where the views may be touched.
        Task.call(new Callable<PerformanceInfo>() {
            @Override
            public PerformanceInfo call() throws Exception {

                PerformanceInfo info = new PerformanceInfo();
                info.timeText = reportExposureDuration();
                info.temperatureText = getPermissions();

                return info;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<PerformanceInfo, Void>() {
            @Override
            public Void then(Task<PerformanceInfo> task) throws Exception {
                PerformanceInfo info = task.getResult();
                timeText.setText(info.timeText);
                temperatureText.setText(info.temperatureText);
                // temperatureValue was written during the background step, so it matches the text
                // just set.
                updateTemperatureColor((int) temperatureValue);
                int batteryLevel = BatteryMonitor.getInstance().getLevel();
                updateBatteryColor(batteryLevel);
                // Cleared once the labels are shown, so event 5 no longer refreshes for this
                // reason until the flag is set again.
                PowerEstimateCache.setActive(false);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onRefresh(boolean isExpand) {
        boolean lastState = PrefsHelper.getBoolean("clean_scene_sp", getContext(), "sp_key_performance_card_last_direction", false);
        if (redDotView == null) return;
        if (lastState && !isExpand || !lastState && isExpand) {
            redDotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the red dot; the toggle tap calls it before flipping.
     */
    public void isEnabled() {
        if (redDotView == null) return;
        redDotView.setVisibility(View.GONE);
    }

    /**
     * Each call resets the bar to 0 and makes a new animator, which event 4 and detach end.
     * ObjectAnimator drives the "circleProgress" property through its setter, linearly over 1000
     * ms.
     */
    private void animateProgress(int current) {
        if (circleSeekBar != null) {
            circleSeekBar.setCircleProgress(0);
            animator = ObjectAnimator.ofFloat(circleSeekBar, "circleProgress", 0, current);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void bindData(PerformanceCardFactory item, int position) {
        super.bindData(item, position);
        // Binding also marks the card as shown, not only attaching it.
        BatteryInfoReader.getInstance(context).refresh();
        isShown = true;
    }

    /**
     * When CleanSettings is enabled, shows whichever view the stored direction selects, shows the
     * red dot on first use and wires the guide tap; otherwise it hides the guide image and leaves
     * the toggle unwired.
     */
    private void initNavigation(View rootView) {

        notificationNavigationView = rootView.findViewById(R.id.notify_names);
        redDotView = rootView.findViewById(R.id.view_red_dot);
        notificationNavigationView.setIRefreshMessage(this);

        guideView = rootView.findViewById(R.id.rl_guide);
        guideImage = rootView.findViewById(R.id.guide_image_view);

        if (CleanSettings.isEnabled()) {
            boolean lastState = PrefsHelper.getBoolean("clean_scene_sp", getContext(), "sp_key_performance_card_last_direction", false);
            if (lastState) {
                notificationNavigationView.setVisibility(View.VISIBLE);
                slideView.setVisibility(View.GONE);
            } else {
                slideView.setVisibility(View.VISIBLE);
                notificationNavigationView.setVisibility(View.GONE);
            }

            if (PrefsHelper.getBoolean("clean_scene_sp", getContext(), "sp_key_performance_card_is_red_dot_guide", true)) {
                redDotView.setVisibility(View.VISIBLE);
                // The flag is written right after showing the dot, so this first-use dot appears
                // once and not on later bindings.
                PrefsHelper.setBoolean("clean_scene_sp", getContext(), "sp_key_performance_card_is_red_dot_guide", false);
            }
            guideView.setOnClickListener(this::onToggleClick);
        } else {
            guideImage.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores taps during a flip; otherwise it clears the red dot, flips to the other view over
     * 500 ms and stores the new direction. Only a flip to the navigation view sends a notification
     * event.
     */
    private void onToggleClick(View v) {

        if (notificationNavigationView.isAnimating()) {
            return;
        }
        isEnabled();
        boolean lastState = PrefsHelper.getBoolean("clean_scene_sp", getContext(), "sp_key_performance_card_last_direction", false);
        if (lastState) {

            notificationNavigationView.flipViews(notificationNavigationView, slideView, 500);
            PrefsHelper.setBoolean("clean_scene_sp", getContext(), "sp_key_performance_card_last_direction", false);
        } else {
            notificationNavigationView.flipViews(slideView, notificationNavigationView, 500);

            PrefsHelper.setBoolean("clean_scene_sp", getContext(), "sp_key_performance_card_last_direction", true);
            NotificationEventSender.sendEventWithContainer(NotificationKeys.keyPerformanceSpin, "", "");
        }
    }

    private void unregisterEventBus() {
        // Plays the hint once, and only with CleanSettings enabled. The flag is stored before
        // scheduling, so a second call finds it set. After 1500 ms the card flips to the
        // navigation view, and 1000 ms later it flips back, each flip taking 500 ms.
        boolean isShow = PrefsHelper.getBoolean("clean_scene_sp", getContext(), "sp_key_performance_card_is_show_nc_alter_anim", false);
        if (!isShow && CleanSettings.isEnabled()) {
            PrefsHelper.setBoolean("clean_scene_sp", getContext(), "sp_key_performance_card_is_show_nc_alter_anim", true);
            notificationNavigationView.postDelayed(this::playAlterAnimIn, 1500);
        }
    }

    private void playAlterAnimIn() {
        notificationNavigationView.flipViews(slideView, notificationNavigationView, 500);
        notificationNavigationView.postDelayed(this::playAlterAnimOut, 1000);
    }

    private void playAlterAnimOut() {
        notificationNavigationView.flipViews(notificationNavigationView, slideView, 500);
    }

    /**
     * update temperature color
     *
     * @param temperature number
     */
    private void updateTemperatureColor(int temperature) {

        // White unless the CPU cooler alert is enabled. The overheat pivot is checked first, so a
        // value at or above it turns red and requests the red dot; a value at or above only the
        // high pivot turns orange.
        int color = getContext().getResources().getColor(R.color.white);
        if (CpuCoolerHolder.getInstance(context).isAlertEnabled()) {
            if (temperature >= CpuTempPrefs.getOverheatPivot(context)) {
                color = getContext().getResources().getColor(R.color.red_select);
                onRefresh(false);
            } else if (temperature >= CpuTempPrefs.getHighPivot(context)) {
                color = getContext().getResources().getColor(R.color.orange_select);

            }
        }
        temperatureText.setTextColor(color);
    }

    /**
     * update battery color
     *
     * @param level battery level
     */
    private void updateBatteryColor(int level) {
        // Starts red: a level at or above getRetryLimit turns white, at or above getMinRetries
        // turns orange, and anything lower stays red. For example, limits of 50 and 20 make level
        // 30 orange.
        int color = getContext().getResources().getColor(R.color.red_select);

        if (level >= CloudConfig.getRetryLimit()) {
            color = getContext().getResources().getColor(R.color.white);
        } else if (level >= CloudConfig.getMinRetries()) {
            color = getContext().getResources().getColor(R.color.orange_select);
        } else {
            //update RedDot
            onRefresh(false);
        }
        timeText.setTextColor(color);
    }

    @Override
    public void request() {

    }

    @Override
    public void refreshContent() {

    }
}
