/*
 * Draws a launcher cell whose icon is a boost-button drawable animating BoosterManager's ratio,
 * and swaps icon and title to warning variants when BoosterManager reports a device state.
 * onAttach sets the progress, registers for bus and battery events and calls refreshState;
 * onDetach cancels animators and undoes both registrations. Battery callbacks, bus event codes and
 * taps all end in refreshState, resetToDefault or setProgress, which share the state field.
 */
package app.launcher;

import androidx.appcompat.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;

import com.dalrolin.project_xal.launcher.base.cell.ChessView;
import com.dalrolin.project_xal.launcher.performance.view.CleanIconAnimationLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 清理功能列表项按钮
 */
public class CleanChessView extends ChessView implements CleanIconAnimationLayout.RotateListener {
    /**
     * Values compared with BoosterManager.evaluateState; only STATUS_INVALID and STATUS_APP_LOCKED
     * let setProgress animate the ratio, while the other three show a warning icon and title.
     */
    private static final int STATUS_INVALID = 0; //无效
    private static final int STATUS_HIGH_TEMPERATURE = 1; // 超温
    private static final int STATUS_BATTERY_LOW = 2; // 低电量
    private static final int STATUS_APP_LOCKED = 3;
    private static final int STATUS_BLACK_TEMPERATURE = 4; // 寒冷

    private BoostButtonDrawable cleanDrawable; // 主图像区域
    private IconAnimations.IconPulseAnimator pulseAnimator;

    /**
     * Time of the last pulse; while the state stays the same, refreshState replays the pulse only
     * after ten minutes have passed.
     */
    private long lastRefreshTime;
    private IconAnimations.IconBounceAnimator progressPainter;
    private IconAnimations.CleanAnimationController touchTracker;

    /**
     * registered prevents a second bus registration; attached gates setProgress, setDrawProgress
     * and refreshState between onAttach and onDetach.
     */
    private boolean registered, attached;

    private int state = STATUS_INVALID;
    /**
     * Static, so shared by every instance: after any instance gets onReady, refreshState works for
     * all attached ones.
     */
    private static boolean cleanAnimReady, showCleanAnim;

    public CleanChessView(Context context) {
        super(context);
        cleanDrawable = new BoostButtonDrawable(context.getApplicationContext());
        initHelpers(context);
    }

    @Override
    public void setViewContext(ViewContext context) {
        super.setViewContext(context);
        // The clean drawable takes the icon's rect.
        int left = context.getIconLeft(null);
        int top = context.getIconTop(null);
        int right = left + context.getIconWidth(null);
        int bottom = top + context.getIconHeight(null);
        Rect rect = new Rect(left, top, right, bottom);
        cleanDrawable.setBounds(rect);
    }

    /**
     * Must run in the constructor, since attach, detach and refresh use all three animators
     * without null checks.
     */
    private void initHelpers(Context context) {
        touchTracker = IconAnimations.createCleanAnimator(context, this);
        progressPainter = IconAnimations.createBounceAnimator(this);
        pulseAnimator = IconAnimations.createPulseAnimator(this);
    }

    @Override
    public void drawContent(Canvas canvas) {
        cleanDrawable.draw(canvas);
    }


    private float getProgress() {
        return BoosterManager.getInstance().getRatio(false);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Set first, because setProgress and refreshState both return early while attached is
        // false.
        attached = true;
        setProgress(getProgress());
        registerEvents();
        BatteryMonitor.getInstance().addListener(progressListener);
        refreshState();
    }

    /**
     * 监听器，充电状态变化后需要重置扫描时间；低电量状态下电量高于阈值时也需要重置
     */
    private BatteryMonitor.EmptyListener progressListener = new BatteryMonitor.EmptyListener() {
        @Override
        public void onPluggedChanged(boolean isUsbChanged) {
            super.onPluggedChanged(isUsbChanged);

            BoosterManager.getInstance().resetScanTime();//重置时间记录
            refreshState();
        }

        @Override
        public void onLevelChanged(int level) {
            super.onLevelChanged(level);
            // Leaves the low-battery state early only when the level exceeds
            // CloudConfig.getMinRetries(); e.g. with a threshold of 20, level 21 resets and
            // refreshes, level 20 does nothing.
            if (state == STATUS_BATTERY_LOW && level > CloudConfig.getMinRetries()) {
                BoosterManager.getInstance().resetScanTime();//重置时间记录
                refreshState();
            }
        }
    };


    /**
     * 这里用来刷新显示不同状态，动画不是每次都要播放。特别是静态的设置，只有在发生变化的前提下刷新
     */
    private void refreshState() {
        // Both guards make this a no-op before any instance's onReady or while detached; nothing
        // is queued, so the state is re-evaluated only on a later attach, battery change or bus
        // event.
        if (!cleanAnimReady) {
            return;
        }
        if (!attached) {
            return;
        }
        final long now = System.currentTimeMillis();
        final int evaluatedState = BoosterManager.getInstance().evaluateState(getContext());
        if (evaluatedState == state) {//跟上一次状态没有变化，则播放动画
            if (evaluatedState != STATUS_INVALID) {
                // Replays when more than ten minutes (600000 ms) have passed, or when the clock
                // went backwards so that now is before lastRefreshTime.
                if (now - lastRefreshTime > 10 * DateUtils.MINUTE_IN_MILLIS || now < lastRefreshTime) {
                    pulseAnimator.start();
                    lastRefreshTime = now;
                }
            }
            return;
        }
        //状态变化
        switch (evaluatedState) {
            // On a change, each warning case sets the tinted icon and title, then starts the pulse
            // and stamps the time; STATUS_APP_LOCKED only clears the icon and keeps the current
            // title.
            case STATUS_HIGH_TEMPERATURE://过热
                Context appContext = getContext().getApplicationContext();
                cleanDrawable.setProgressIcon(getResources().getDrawable(R.drawable.ic_cpu_overheat), 0xFFFF0000);
                setTitleAndReCreateLayout("Hot " + TemperatureUtil.formatTemperatureString(appContext, CpuCoolerHolder.getInstance(appContext).getLoad(), 1));

                pulseAnimator.start();
                lastRefreshTime = now;
                break;
            case STATUS_BATTERY_LOW:// 低电
                cleanDrawable.setProgressIcon(getResources().getDrawable(R.drawable.ic_battery_low), 0xFFFF0000);
                setTitleAndReCreateLayout(getResources().getString(2131755991));

                pulseAnimator.start();
                lastRefreshTime = now;
                break;
            case STATUS_APP_LOCKED:
                cleanDrawable.clearProgressIcon();
                pulseAnimator.start();
                lastRefreshTime = now;
                break;
            case STATUS_BLACK_TEMPERATURE://低温
                cleanDrawable.setProgressIcon(getResources().getDrawable(2131231526), 0xFFFFB807);
                setTitleAndReCreateLayout(getResources().getString(2131755912));

                pulseAnimator.start();
                lastRefreshTime = now;
                break;
            case STATUS_INVALID:// 无效
            default:
                // Unknown codes also land here; resetToDefault runs, and the unknown code is still
                // stored below, so setProgress ignores updates until a later change.
                resetToDefault();
                break;
        }
        // Assigned after the switch, so resetToDefault above still sees the old state and clears
        // the warning icon and title when leaving a warning.
        state = evaluatedState;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
        progressPainter.cancel();
        pulseAnimator.cancel();
        unregisterEvents();
        BatteryMonitor.getInstance().removeListener(progressListener);
    }

    @Override
    public void onReady() {
        super.onReady();
        // This private flag is only ever set, never cleared, so it stays true for the rest of the
        // process.
        cleanAnimReady = true;
    }

    @Override
    public Drawable getIcon() {
        return cleanDrawable;
    }

    /**
     * 事件响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeEvent event) {
        // 1010009 replays the cached ratio, 1010017 clears any warning, and 1010018 re-evaluates
        // the state; other codes are ignored.
        if (event.code == 1010009) {
            setProgress(BoosterManager.getInstance().getCachedRatio());

        } else if (event.code == 1010017) {
            resetToDefault();
        } else if (event.code == 1010018) {
            refreshState();

        }
    }

    /**
     * Sets the drawable's progress at once, without the warning-state check or animation that
     * setProgress applies.
     */
    public void setDrawProgress(float progress) {
        if (!attached) {
            return;
        }
        cleanDrawable.setProgress(progress);
        invalidate();
    }

    /**
     * Animates from the drawable's current progress, floored at 0, to the new value and caches the
     * target; e.g. current -1 and target 0.6 animate from 0 to 0.6.
     */
    public void setProgress(float progress) {
        if (!attached) {
            return;
        }
        if (state != STATUS_INVALID && state != STATUS_APP_LOCKED) {
            return;
        }
        resetAnimation();
        BoosterManager.getInstance().setCachedRatio(progress);
        progressPainter.start(Math.max(cleanDrawable.getProgress(), 0), progress);
    }

    private void resetAnimation() {
        progressPainter.cancel();
        pulseAnimator.cancel();
        cleanDrawable.reset();
        invalidate();
    }

    /**
     * 按钮点击响应事件
     */
    public void onTap() {
        // If BoosterManager handles the tap itself, only the warning is cleared; otherwise a
        // message is shown when the float booster cannot start, and when it can, warnings and
        // animations are cleared first and the touch animation runs only with overlay permission.
        if (BoosterManager.getInstance().executeAction(getContext())) {
            resetToDefault();
            return;
        }
        if (!FloatBoosterController.canStartFloatBooster()) {
            MessageHelper.show(getContext(), getResources().getString(2131755387));
            return;
        }
        resetToDefault();
        resetAnimation();
        FloatBoosterController.startFloatBooster(getContext(), 1);
        if (BoosterResultGuide.hasOverlayPermission(getContext())) {
            touchTracker.start();
        }
    }


    /**
     * 注册事件
     */
    private void registerEvents() {
        if (registered) {
            return;
        }
        // Exceptions are swallowed and leave registered false, so the next attach tries again.
        try {
            BusRegistry.getBus(1010000).register(this);
            registered = true;
        } catch (Exception e) {
        }
    }

    /**
     * 反注册事件
     */
    private void unregisterEvents() {
        if (!registered) {
            return;
        }
        // A failed unregister leaves registered true, so a later detach tries again.
        try {
            BusRegistry.getBus(1010000).unregister(this);
            registered = false;
        } catch (Exception e) {
        }
    }

    @Override
    public void onRotate(float rotation) {
        cleanDrawable.setRotation(rotation);
    }

    public static boolean isShowCleanAnim() {
        return showCleanAnim;
    }

    public static void setShowCleanAnimState(boolean value) {
        showCleanAnim = value;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FloatBoosterController.stopFloatBooster(getContext());
        touchTracker.stop();
        progressPainter.cancel();
        pulseAnimator.cancel();
        // Resets state, icon and title directly without resetting the advisor state. Afterwards
        // refreshState sees any non-invalid result as a change.
        if (state != STATUS_INVALID) {
            cleanDrawable.clearProgressIcon();
            setTitleAndReCreateLayout(getResources().getString(2131756826));
        }
        state = STATUS_INVALID;
    }


    /**
     * 更新成默认状态
     */
    private void resetToDefault() {
        // No-op when already invalid, so the advisor state is reset only when leaving a warning.
        if (state == STATUS_INVALID) {
            return;
        }
        pulseAnimator.cancel();
        progressPainter.cancel();
        cleanDrawable.clearProgressIcon();
        setTitleAndReCreateLayout(getResources().getString(2131756826));
        BoosterManager.getInstance().resetAdvisorState();
        state = STATUS_INVALID;
    }

    public void setTitleAndReCreateLayout(CharSequence boostTitle) {

        // Only FlaggedItem view models get a label; for others nothing changes and no relayout
        // happens. A null title stores a null label.
        if (!(getViewModel() instanceof FlaggedItem)) {
            return;
        }
        FlaggedItem item = (FlaggedItem) getViewModel();
        //设置显示的名字
        item.label = boostTitle == null ? null : boostTitle.toString();
        rebuildLayout();
        //重新绘制的时候需要刷新
        invalidate();
    }


}
