/*
 * Decides which onboarding guide to show on the launcher's workspace and keeps to one guide dialog
 * at a time. On launcher events it checks that the workspace is visible and in its normal state.
 * It then lets each guide, in key order, decide eligibility until one accepts, shows the first
 * guide that reports shown, and takes over its dialog. It tracks pause and stop so a hidden dialog
 * can be shown again. It also reports the result of the last guide type and stores whether the
 * launcher is default, which feeds the next check's previous-attempt flag.
 */
package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.dalrolin.project_xal.launcher.base.cell.AbsChessView;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.Workspace;

/**
 * 引导控制类，控制各类型引导类出现的优先级.
 * 包含通知栏引导，及对话框引导.
 */
public class GuideController implements LauncherListener, Guide.GuideCallback {
    
    // 为true时，Launcher恢复后需要重新显示引导对话框
    private boolean pendingDismiss;
    /**
     * SparseArray iterates by ascending key, not insertion order, so guides are tried as keys 1,
     * 5, 7, 10: FirstLaunchDefaultGuide, DialogGuide, DefaultLauncherNotificationGuide, then
     * DefaultLauncherDialogGuide. The key acts as the priority.
     */
    private SparseArray<Guide> guides;
    /**
     * The single dialog slot. It is non-null while a guide dialog is held, and onGuideDismissed
     * clears it unless a re-show is pending.
     */
    private Dialog guideDialog;
    private Launcher launcher;
    private Handler handler;
    
    public GuideController(Launcher launcher, Handler handler) {
        guides = new SparseArray<>();
        this.launcher = launcher;
        this.handler = handler;
        guides.put(1, FirstLaunchDefaultGuide.create());
        guides.put(10, DefaultLauncherDialogGuide.create());
        guides.put(5, DialogGuide.create());
        guides.put(7, DefaultLauncherNotificationGuide.create());
        LauncherListenerHub.getInstance().addListener(this);
    }
    
    public void checkAndShowGuide() {
        if (launcher == null || launcher.isPaused() || launcher.getWorkspace() == null) {
            return;
        }
        if (launcher.getCurrentState() != Launcher.HintListener.WORKSPACE) {
            return;
        }
        if (launcher.getWorkspace().getState() != Workspace.State.NORMAL) {        
            return;
        }
        // Read before the guides run, so the stored i_d_l written below still holds the previous
        // check's value during tryShowGuides.
        boolean isDefault = HomeLauncher.isDefaultLauncher(LauncherApp.getContext());
        tryShowGuides();
        showGuide(launcher);
        if (isDefault) {
            resetNotifyTime();
        }
        // The static type is -1 after a process restart, so it is reloaded from preferences. A
        // value above 0 means a guide type was saved since the last check; its result is reported
        // as "1" or "0" by default status, and then cleared.
        if (lastGuideType < 0) {
            lastGuideType = PreferenceUtils.getInt(LauncherApp.getContext(), "l_core_sp", "s_k_s_d_last_guide_type", -1);
        }
        if (lastGuideType > 0) {
            GuideEventLogger.result(lastGuideType).setResultCode(isDefault ? "1" : "0").report();
        }
        resetLastGuideType();
        Bundle params = new Bundle();
        params.putBoolean("i_d_l", isDefault);
        // u_o_l_c is incremented only on checks made while the launcher is not default.
        if (!isDefault) {
            params.putInt("u_o_l_c", PreferenceUtils.getInt(LauncherApp.getContext(), "l_core_sp", "u_o_l_c", 0) + 1);
        }
        PreferenceUtils.putBundle(LauncherApp.getContext(), "l_core_sp", params);
    }
    
    /**
     * Static, so saveLastGuideType works without a controller. -1 triggers a reload from
     * preferences, and 0 or less means nothing to report.
     */
    private static int lastGuideType = -1;
    
    /**
     * 保存引导类型
     */
    public static void saveLastGuideType(int guideType) {
        lastGuideType = guideType;
        PreferenceUtils.putInt(LauncherApp.getContext(), "l_core_sp", "s_k_s_d_last_guide_type", lastGuideType);
    }
    
    public static void resetLastGuideType() {
        lastGuideType = -1;
        PreferenceUtils.putInt(LauncherApp.getContext(), "l_core_sp", "s_k_s_d_last_guide_type", lastGuideType);
    }
    
    private void resetNotifyTime() {
        DefaultLauncherReminder.lastNotifyTime = 0;
    }
    
    /**
     * 判断是否可以显示各个类型引导
     */
    public void tryShowGuides() {
        int size = guides.size();
        boolean isDefault = HomeLauncher.isDefaultLauncher(LauncherApp.getContext());
        boolean wasDefault = PreferenceUtils.getBoolean(LauncherApp.getContext(), "l_core_sp", "i_d_l", false);
        // Only a launcher that was default at the last check and is not default now counts as a
        // previous attempt.
        boolean attemptPrev = !isDefault && wasDefault;
        for (int i = 0; i < size; i++) {
            if (guides.valueAt(i) == null) {
                continue;
            }
            // The first guide that accepts stops the loop, so later keys are not asked and keep
            // whatever state they had before.
            if (guides.valueAt(i).shouldShow(isDefault, attemptPrev)) {
                break;
            }
        }
    }
    
    /**
     * 显示各类型引导，对话框只能同时显示一个.
     * @param host Display the guide
     */
    public void showGuide(Activity host) {
        int size = guides.size();
        for (int i = 0; i < size; i++) {
            Guide guide = guides.valueAt(i);
            if (guide == null) {
                continue;
            }
            // A guide is skipped while another guide's dialog is still on screen.
            if (guide.isShown() && (guideDialog == null || !guideDialog.isShowing())) {
                guide.show(host);
                // Priority 2 is a dialog guide. When another popup holds the slot, the loop moves on to the
                // next guide instead of stopping.
                if (guide.getPriority() == 2) {
                    if (FeatureToggles.getInstance().isAllowed(1)) {
                        // Taking the dialog also registers this controller as its callback.
                        guideDialog = guide.getDialog(this);
                        if (guide.isEnabled()) {
                            showDialogIfNeeded();
                        } else {
                            // Guides that report not enabled are shown after 400 ms instead of at
                            // once.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDialogIfNeeded();
                                }
                            }, 400);
                        }
                        break;
                    }
                } else {
                    // Priority 1 guides post a notification with id 1. A failure to post is
                    // ignored, and the loop still stops.
                    if (guide.getPriority() == 1) {
                        try {
                            NotificationManagerCompat.from(launcher).notify(1, guide.getNotification());
                        } catch (Exception e) {
                            // 通知发送失败时忽略
                        }
                    }
                    break;
                }
            }
        }
    }
    
    private void showDialogIfNeeded() {
        if (launcher == null || launcher.isPaused()) {
            // While paused, the dialog stays in the slot and onPause shows it on its next call.
            pendingDismiss = true;
            return;
        }
        boolean result = DialogUtils3.showSafely(guideDialog);
        if (!result) {
            // If the dialog cannot be shown, toggle 1 is cleared, as it is on dismissal.
            FeatureToggles.getInstance().clear(1);
        }
    }
    
    @Override
    public void onGuideShown() {
        PreferenceUtils.putLong(LauncherApp.getContext(), "l_core_sp", "l_d_g_s", System.currentTimeMillis());
    }
    
    @Override
    public void onGuideDismissed() {
        if (FeatureToggles.getInstance().isPending(1)) {
            FeatureToggles.getInstance().clear(1);
        }
        // With a re-show pending, the dialog is kept so onPause can show it again.
        if (!pendingDismiss) {
            guideDialog = null;
        }
    }
    
    public void onGuideEvent(CodeEvent event) {
        if (event.code == 1010010) {
            // True only when the event's number is -1 (the live wallpaper it names is the one set;
            // its data is the package). Any other number selects the normal layout.
            boolean isXal = event.arg == -1;
            DefaultLauncherDialogGuide dialogGuide = (DefaultLauncherDialogGuide) guides.get(10);
            if (dialogGuide != null) {
                dialogGuide.setUseAltLayout(isXal);
            }
            checkAndShowGuide();
        }
    }
    
    @Override
    public void onLauncherReady() {
        GuideManager.getInstance().refreshGuides();
        checkAndShowGuide();
    }
    
    public void release() {
        LauncherListenerHub.getInstance().removeListener(this);
    }
    
    @Override
    public void onPageSelected(int pageIndex) {
    
    }
    
    @Override
    public void onCellStateChanged(AbsChessView v, boolean addWidget) {
    
    }
    
    @Override
    public void onLauncherCallback(Launcher.HintListener hintListener) {
        // Only a return to the workspace in its normal state triggers a new check.
        if (hintListener == Launcher.HintListener.WORKSPACE && launcher.getWorkspace().getState() == Workspace.State.NORMAL) {
            checkAndShowGuide();
        }
    }
    
    @Override
    public void onWorkspaceCallback(Workspace.State state) {
    
    }
    
    @Override
    public void onLauncherEnter() {
    
    }
    
    @Override
    public void onIntentReceived(Intent intent) {
    
    }
    
    @Override
    public void onPause() {
        // A dialog hidden by onStop or held back by showDialogIfNeeded is shown again; otherwise a
        // fresh check runs. The flag is cleared either way.
        if (pendingDismiss && guideDialog != null) {
            DialogUtils3.showSafely(guideDialog);
        } else {
            checkAndShowGuide();
        }
        pendingDismiss = false;
    }
    
    @Override
    public void onViewAttached(View v) {
    
    }
    
    @Override
    public void onLauncherLeave() {
    
    }
    
    @Override
    public void onStart() {
    
    }
    
    @Override
    public void onNewIntent(Intent intent) {
    
    }
    
    @Override
    public void onStop() {
        // Only a dialog still on screen while the launcher is paused is dismissed and marked for
        // showing again.
        if (launcher.isPaused() && guideDialog != null && guideDialog.isShowing()) {
            DialogUtils3.dismissSafely(guideDialog);
            pendingDismiss = true;
        }
    }
    
    @Override
    public void onPrepare() {
        // Runs the dismissal bookkeeping directly, which releases the slot unless a re-show is
        // pending.
        DialogUtils3.dismissSafely(guideDialog);
        onGuideDismissed();
    }
    
    @Override
    public void onDestroy() {
    
    }
}
