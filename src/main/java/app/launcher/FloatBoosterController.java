/*
 * Shows boost progress and results in a toast-style overlay window. startFloatBooster and
 * stopFloatBooster send action intents to LauncherService. handleIntent reads such an intent,
 * checks overlay permission, registers with the singleton BoosterManager and builds a
 * BoosterResultView; without permission it falls back to BoosterTurbineActivity. Manager callbacks
 * and card callbacks drive the view, and removeFloatView reports display timing, detaches the
 * window and unregisters. A static flag shared by all instances records whether an overlay is up,
 * and canStartFloatBooster refuses a new run while it or another boost is active.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.dalrolin.project_xal.launcher.performance.turbine.BoosterTurbineActivity;
import com.dalrolin.project_xal.launcher.service.LauncherService;

public class FloatBoosterController implements ResultCardListener, BoosterManager.BoosterListener {

    /**
     * Static, so every instance and the static checks see one value. It is set true only after the
     * window is added and false when the window is removed.
     */
    private static boolean sCleanAnimShowing;
    private Context mContext;
    private BoosterResultView mFloatView;
    private WindowManager mWindowManager;
    private BoosterManager mBoosterManager;
    /**
     * A value of exactly 1 selects the result-card path; flags that include 2 select the
     * clean-animation path.
     */
    private int mPositionFlags = 1;

    public FloatBoosterController(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mBoosterManager = BoosterManager.getInstance();
    }

    public static boolean startFloatBooster(Context context, int positionFlags) {
        // Refuses with a toast while another boost or animation is running; otherwise passes the
        // position flags to LauncherService.
        if (!canStartFloatBooster()) {
            MessageHelper.show(context, context.getResources().getString(R.string.toast_on_clean));
            return false;
        }
        final Intent intent = new Intent(context, LauncherService.class);
        intent.setAction("action.float.boost.toast");
        intent.putExtra("float_booster_position_flags", positionFlags);
        context.startService(intent);
        return true;
    }

    public void handleIntent(Intent intent) {
        if (mBoosterManager == null) {
            stopBooster();
            return;
        }
        // A missing extra defaults to 1, the result-card mode.
        mPositionFlags = intent.getIntExtra("float_booster_position_flags", 1);
        if (BoosterResultGuide.hasOverlayPermission(mContext)) {
            // Registered before addFloatView starts the boost, so callbacks from that boost reach
            // this object.
            mBoosterManager.addListener(this);
            addFloatView();
        } else {
            // Without overlay permission, the full-screen activity shows the boost instead and
            // this controller cleans up at once.
            BoosterTurbineActivity.launch(mContext, BoosterResultGuide.getSourceName(mPositionFlags));
            stopBooster();
        }
    }

    private void addFloatView() {
        // A view left from an earlier run is detached before it is replaced.
        if (mFloatView != null && mFloatView.getParent() != null) {
            mWindowManager.removeView(mFloatView);
        }
        mFloatView = new BoosterResultView(mContext, this, mPositionFlags);
        if (mBoosterManager != null) {
            mBoosterManager.startBoost(mContext, mPositionFlags);
        }
        // Only the clean-animation mode is shown at once. In result-card mode the view is attached
        // later, from onProgressUpdated or onBoostStart.
        if (!FlagUtils.hasAnyFlag(mPositionFlags, 2)) {
            return;
        }
        refreshFloatView();
    }

    private void refreshFloatView() {
        boolean added = false;
        if (mFloatView == null) {
            dismiss();
            return;
        }
        AdEventBuilder.pageShow(mContext, 301).setFromSource(BoosterResultGuide.getResultSourceName()).send();
        // Mode 1 must match exactly, while other values are tested for flag 2. The window is
        // attached only when the view reports that it started showing.
        if (mPositionFlags == 1) {
            added = mFloatView.showResultCard(true);
        } else if (FlagUtils.hasAnyFlag(mPositionFlags, 2)) {
            added = mFloatView.startCleanAnimation();
        }
        if (added) {
            attachViewToWindow();
        }
    }

    public void onProgressUpdated() {
        if (mFloatView != null) {
            mFloatView.setCleanedSize(mBoosterManager.getUsedMemory());
        }

        // In result-card mode, each progress update retries showing the card unless the chess
        // clean animation is running. attachViewToWindow detaches first, so repeated calls re-add
        // the window rather than stacking copies.
        if (!CleanChessView.isShowCleanAnim()
                && mPositionFlags == 1) {
            refreshFloatView();
        }
    }

    private void attachViewToWindow() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Uses the toast animation and top-center gravity 24dp below the top, and the window is
        // not focusable, so it takes no key input from the app beneath.
        params.windowAnimations = android.R.style.Animation_Toast;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.y = DensityUtils.dpToPx(mContext, 24);
        params.setTitle("CleanToast");
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        if (mFloatView.getParent() != null) {
            mWindowManager.removeView(mFloatView);
        }
        BoosterUtils.setOverlayType(params);
        // Any Throwable from addView ends the method quietly, leaving the static showing flag
        // false and no show time recorded.
        try {
            mWindowManager.addView(mFloatView, params);
        } catch (Throwable ignored) {
            return;
        }
        // removeFloatView later turns this show time into the reported display duration.
        BoosterResultGuide.setLastShowTime(System.currentTimeMillis());
        if (mPositionFlags == 1) {
            // In result-card mode, the card's action handler runs right after the window appears.
            mFloatView.onCardActionClicked();
        }
        setCleanAnimShowing(true);
    }

    private void removeFloatView() {
        if (mFloatView != null) {
            final long lastShowTime = BoosterResultGuide.getLastShowTime();
            if (lastShowTime > 0) {
                // The interval is the time since the previous result display. On the first display
                // it is the stored first-use value from preferences (0 when absent), passed on
                // unchanged.
                long interval = -1;
                final long time = System.currentTimeMillis();
                final long lastResultTime = BoosterResultGuide.loadLastShowResultTime();
                if (lastResultTime > 0) {
                    interval = time - lastResultTime;
                } else {
                    interval = PreferenceUtils.getLong(mContext, "l_core_sp",
                            "key_first_use_a_l_time", 0L);
                }
                BoosterResultGuide.saveLastShowResultTime(time);
                final int cardType = mFloatView.getCurChildType();
                final String cardKey = mFloatView.getCurChildDataKey();
                EventBuilders.display("boost_result_page").
                        setFromSource(BoosterResultGuide.getSourceName(mPositionFlags)).
                        setStyle(BoosterResultGuide.getCardTypeName(cardType)).
                        setFlag(cardKey).
                        setDuration(time - lastShowTime).
                        setInterval(interval).
                        send();
            }
            // The view is released and detached before the field is cleared. The field is cleared
            // before stopBooster, so that call's dismiss sees null and does not re-enter here.
            mFloatView.release();

            if (mFloatView.getParent() != null) {
                mWindowManager.removeView(mFloatView);
            }
            mFloatView = null;
            setCleanAnimShowing(false);
            AdEventBuilder.pageShowDuration(mContext, 301).setFromSource(BoosterResultGuide.getResultSourceName()).send();
        }
        // Runs even when no view existed, so a failed start still unregisters and clears the busy
        // state.
        stopBooster();
    }

    @Override
    public void dismiss() {
        if (mFloatView != null) {
            removeFloatView();
        }
    }

    @Override
    public void onResultShown() {
        if (mFloatView != null) {
            mFloatView.enableTouchDismiss();
        }
    }

    public void unregisterListener() {
        // Clears the chess animation flag and the manager's busy flag, two of the conditions
        // canStartFloatBooster checks.
        CleanChessView.setShowCleanAnimState(false);
        if (mBoosterManager != null) {
            mBoosterManager.setBusy(false);
            mBoosterManager.removeListener(this);
        }
    }

    /**
     * 当前没有加速或清理动画在进行时才可启动
     */
    public static boolean canStartFloatBooster() {
        return !BoosterManager.getInstance().isBusy()
                && !isCleanAnimShowing()
                && !CleanChessView.isShowCleanAnim()
                && !BoosterTurbineActivity.isStarted();
    }

    public void stopBooster() {
        unregisterListener();
        dismiss();
    }

    private static void setCleanAnimShowing(boolean cleanAnimShowing) {
        sCleanAnimShowing = cleanAnimShowing;
    }

    public static boolean isCleanAnimShowing() {
        return sCleanAnimShowing;
    }

    public static void stopFloatBooster(Context context) {
        // A null context is ignored; otherwise the service receives the cancel action.
        if (context == null) return;
        final Intent intent = new Intent(context, LauncherService.class);
        intent.setAction("action.float.boost.cancel");
        context.startService(intent);
    }

    @Override
    public void onBoostStart() {
        // The manager callbacks below act only while a view exists. onBoostStart goes through
        // refreshFloatView, which calls dismiss when there is no view.
        refreshFloatView();
    }

    @Override
    public void onBoostEnd() {
        if (mFloatView != null) {
            mFloatView.onHomePressed();
        }
    }

    @Override
    public void onCleanStart() {
        if (mFloatView != null) {
            mFloatView.onFolderOpened();
        }
    }

    @Override
    public void onCleanEnd() {
        if (mFloatView != null) {
            mFloatView.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        if (mFloatView != null) {
            mFloatView.onFolderClicked();
        }
    }

    @Override
    public void onRatioChanged(float ratio) {
        // The ratio argument is not read; the cleaned size is taken from the manager instead.
        onProgressUpdated();
    }
}
