/*
 * Watches home and recent-apps key presses while this launcher is not the default home. Depending
 * on whether the system would show a home chooser, it schedules either a short top tip or a
 * full-screen floating guide view. Key events enter through onHomeKey and onRecentApps, which post
 * delayed messages to MessageHandler; the handler then calls showGuideIfNeeded, showLeaveTip or
 * dismissTip. Lifecycle callbacks registered on the application track whether one of its
 * activities is resumed and cancel pending work when one resumes. register must run before key
 * events have any effect, because the handler is created there.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

@SuppressLint("LongLogTag")
public class HomeKeyGuideManager implements Application.ActivityLifecycleCallbacks, SetDefaultGuideView.GuideActionListener {
    /**
     * Time of the last home press that scheduled a tip. dismissTip compares against it, and 0
     * means no tip is pending.
     */
    public static long lastHomeTime;
    /**
     * Shared window parameters for the floating guide: full screen, transparent, portrait,
     * anchored at the bottom center.
     */
    private static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    static {
        windowParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The window type depends on the API level: toast from KitKat up to but not including
        // N_MR1, application overlay from O on, and phone otherwise, which covers N_MR1 exactly
        // and levels below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
    }

    private Context context;


    /**
     * Last key seen, "homekey" or "recentapps". onHomeKey reads it to skip the tip right after a
     * recent-apps press on N and later.
     */
    private String lastAction;
    /**
     * True while one of the application's activities is resumed; a guide that comes due while it
     * is true is not shown.
     */
    private boolean resumed;

    private final Application application;

    private boolean registered;
    private Handler handler;
    private SetDefaultGuideView guideView;

    public static HomeKeyGuideManager create(Context context) {
        return new HomeKeyGuideManager(context);
    }

    private HomeKeyGuideManager(Context context) {
        this.context = context;
        // The application comes from LauncherApp, not from the given context. If it is null, no
        // lifecycle callbacks are ever registered.
        application = LauncherApp.getApplication();
    }

    /**
     * The handler is created only here, so until register runs, every scheduling step is skipped
     * by its null check. Repeat calls do nothing while registered.
     */
    public void register() {
        if (context == null) {
            return;
        }
        if (!registered) {
            handler = new MessageHandler(this);

            if (application != null) {
                application.registerActivityLifecycleCallbacks(this);
            }

            registered = true;
        }
    }

    /**
     * Errors from unregistering are swallowed. The flag is cleared either way, so a later register
     * call registers again and creates a fresh handler.
     */
    public void unregister() {
        try {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
        } catch (Throwable e) {
        }
        registered = false;
    }

    /**
     * Once this launcher is the default, the cancel count is reset and lifecycle tracking stops;
     * otherwise tracking is started if it is not already running.
     */
    public void refresh() {
        if (HomeLauncher.isDefaultLauncher(context)) {
            GuideConditions.resetCancelCount();
            unregister();
        } else {
            register();
        }
    }

    public  void onHomeKey() {
        //桌面引导展示时点击home，隐藏引导
        if (guideView != null && !guideView.isViewFinish()){
            hideGuide(context);
        }

        // With no guide on screen, the press is ignored when this launcher is already the default
        // or a tip appeared this session. When a guide was just hidden above, these checks are
        // skipped.
        if (guideView == null || guideView.isViewFinish()) {
            //已是默认桌面
            if (HomeLauncher.isDefaultLauncher(context)) {
                return;
            }

            if (GuideConditions.tipShownThisSession) {
                return;
            }
        }

        //HomeResolver 判断
        if (isHomeResolverShown(context)) {
            //最后的按键是 recent app 不展示
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "recentapps".equals(lastAction))){
                // The tip is scheduled 200 ms later and its dismissal at 3400 ms (3600 - 200).
                // Earlier copies of both messages are cleared first, so repeated presses restart
                // the timing.
                if (GuideConditions.shouldShowTip(context)) {
                    if (handler != null) {
                        handler.removeMessages(MESSAGE_SHOW_LEAVE_TIP);
                        handler.removeMessages(MESSAGE_DISMISS_TIP);
                        lastHomeTime = System.currentTimeMillis();
                        handler.sendEmptyMessageDelayed(MESSAGE_SHOW_LEAVE_TIP, 200);
                        handler.sendEmptyMessageDelayed(MESSAGE_DISMISS_TIP, 3600 - 200);
                    }
                }
            }
        } else {
            // When no chooser would appear, the full guide is scheduled 600 ms later, unless no
            // guide is on screen and a tip was already shown this session.
            if (GuideConditions.shouldShowDefaultGuide(context)) {
                if ((guideView == null || guideView.isViewFinish())
                        && GuideConditions.tipShownThisSession) {
                    return;
                }

                if (handler != null) {
                    handler.removeMessages(MESSAGE_SHOW_GUIDE);
                    handler.sendEmptyMessageDelayed(MESSAGE_SHOW_GUIDE, 600);
                }
            }

        }

        // Recorded on every path that reaches the end, including those that schedule nothing, but
        // not after an early return.
        lastAction = "homekey";
    }


    public  void onRecentApps() {
        //桌面引导展示时点击recent，隐藏引导
        if (guideView != null && !guideView.isViewFinish()){
            hideGuide(context);
        }


        if (guideView == null || guideView.isViewFinish()) {
                //已是默认桌面
                if (HomeLauncher.isDefaultLauncher(context)){
                    return;
                }

                if (GuideConditions.tipShownThisSession) {
                    return;
                }
        }

        // Recorded only when neither early return fires.
        lastAction = "recentapps";
    }


    /**
     * Runs from the delayed message. It marks the session and shows the guide only if no activity
     * of this app resumed in the meantime; if one did, the session flag stays unset.
     */
    private void showGuideIfNeeded(Context context) {
        if (GuideConditions.tipShownThisSession) {
            return;
        }

        if (!resumed) {
            GuideConditions.tipShownThisSession = true;
            showGuide(context);
        }
    }


    /**
     * Any previous guide view is removed before a new one is added through FloatTipManager with
     * the shared window parameters.
     */
    private void showGuide(Context context) {
        dismissView(guideView);
        guideView = new SetDefaultGuideView(context, false);
        guideView.setOnHomeClickGuideViewListener(this);
        FloatTipManager.getInstance().addView(guideView, windowParams);
        guideView.playEnterAnimation();

        GuideEventLogger.impression(3).report();
    }

    /**
     * Marking the view finished before removal makes isViewFinish true, which the key and
     * lifecycle handlers use to tell whether a guide is on screen.
     */
    private void dismissView(View view) {
        if (view != null && view instanceof SetDefaultGuideView){
            ((SetDefaultGuideView) view).setViewIsFinish(true);
        }
        FloatTipManager.getInstance().removeView(view);
    }

    /**
     * Resolves the home intent with default-only matching and reports true when the resolved class
     * name contains "ResolverActivity", the platform chooser. The query is retried once after an
     * exception, and any remaining failure yields false.
     */
    private static boolean isHomeResolverShown(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Exception e) {
            try {
                //异常时再查询一次
                resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (Exception e1) {
            }
        }
        if (resolveInfo != null
                && resolveInfo.activityInfo != null) {
            try {
                if (resolveInfo.activityInfo.name.contains("ResolverActivity")) {
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // An activity of the app coming to the foreground cancels a scheduled guide, removes a
        // visible one and refreshes registration, then clears any pending tip.
        resumed = true;
        if (handler != null) {
            handler.removeMessages(MESSAGE_SHOW_GUIDE);
        }
        if (guideView != null && !guideView.isViewFinish()) {
            dismissView(guideView);
            refresh();
        }
        cancelPending();
    }

    /**
     * Removes both tip messages, forces the tip away and resets lastHomeTime to 0.
     */
    private void cancelPending() {
        if (handler != null) {
            handler.removeMessages(MESSAGE_SHOW_LEAVE_TIP);
            handler.removeMessages(MESSAGE_DISMISS_TIP);
        }
        dismissTip(true);
        lastHomeTime = 0;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onPrimaryClick(View view) {
        if (view != null ){
            dismissView(guideView);
        }
    }

    @Override
    public void onBackPressed(View view) {
        // Back counts as a cancel, like hideGuide. The secondary button instead stores a
        // persistent flag and records no cancel.
        if (view != null){
            dismissGuideDelayed();
            GuideConditions.recordCancel(view.getContext());
        }
    }

    @Override
    public void onSecondaryClick(View view) {
        if (view != null){
            dismissGuideDelayed();
        }
        PreferenceUtils.putBoolean(LauncherApp.getApplication(), "l_core_sp", "s_k_home_l_f_set_d_l_u_c", true);
    }

    /**
     * 隐藏引导并记录取消
     * @param context
     */
    private void hideGuide(Context context) {
        dismissGuideDelayed();
        GuideConditions.recordCancel(context);
    }

    private void dismissTip(boolean force) {
        if (!force) {
            long now = System.currentTimeMillis();
            // When not forced, the tip is closed only once 3400 ms have passed since lastHomeTime,
            // or when the clock reads earlier than lastHomeTime. For example, 1000 ms after the
            // press it returns and leaves the tip. Past 3400 ms it returns only if no press was
            // recorded (lastHomeTime <= 0).
            if (now - lastHomeTime < 3600 - 200) {
                if (lastHomeTime > System.currentTimeMillis()) {
                    // 行啊，还能改时间。
                } else {
                    return;
                }
            } else {
                if (lastHomeTime <= 0)
                    return;
            }
        }
        FloatTipManager.getInstance().dismissAfterDelay();
                lastHomeTime = 0;
    }

    private static final int MESSAGE_SHOW_GUIDE = 0x01;
    private static final int MESSAGE_SHOW_LEAVE_TIP = 0x02;
    private static final int MESSAGE_DISMISS_TIP = 0x03;

    /**
     * Holds a strong reference to its owner and handles messages on the looper of the thread that
     * ran register.
     */
    static class MessageHandler extends Handler {
        private HomeKeyGuideManager owner;
        MessageHandler(HomeKeyGuideManager owner) {
            this.owner = owner;
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_GUIDE:
                    owner.showGuideIfNeeded(owner.context);
                    break;
                case MESSAGE_SHOW_LEAVE_TIP:
                    owner.showLeaveTip(owner.context);
                    break;
                case MESSAGE_DISMISS_TIP:
                    owner.dismissTip(false);
                    break;
            }
        }
    }

    /**
     * 展示小tips
     */
    private void showLeaveTip(Context context) {
        // Both branches show the same top tip with the same duration and animation. Only the
        // variant passed to showGuide differs: 1 when one of the two device checks passes, 2
        // otherwise.
        if (DeviceChecks.isXiaomi() || DeviceChecks.isLenovoA6000()){
            FloatTipManager.getInstance().setDuration(10)
                    .setGravity(Gravity.TOP, 0, 0)
                    .setWindowAnimation(android.R.style.Animation)
                    .showGuide(1);
        } else {
            FloatTipManager.getInstance().setDuration(10)
                    .setGravity(Gravity.TOP, 0, 0)
                    .setWindowAnimation(android.R.style.Animation)
                    .showGuide(2);
        }

        // Increments a persistent count of tips shown; the default of 0 makes the first stored
        // value 1.
        int count = PreferenceUtils.getInt(
                LauncherApp.getApplication(), "l_core_sp",
                "s_k_home_d_l_tip_s_t", 0);
        PreferenceUtils.putInt(LauncherApp.getApplication(),"l_core_sp",
                "s_k_home_d_l_tip_s_t",count+1);

        GuideEventLogger.impression(4)
                .report();
        GuideController.saveLastGuideType(4);
    }


    /**
     * Same cleanup as a resumed activity, but without refreshing registration.
     */
    public void stopGuide() {
        if (handler != null) {
            handler.removeMessages(MESSAGE_SHOW_GUIDE);
        }
        if (guideView != null && !guideView.isViewFinish()) {
            dismissView(guideView);
        }
        cancelPending();
    }

    /**
     * Plays the exit animation and removes the view 320 ms later (32 * 10). The runnable reads
     * guideView when it runs, so it removes whichever view is current at that moment. Without a
     * handler, the view is not removed.
     */
    private void dismissGuideDelayed() {
        if (guideView != null){
            guideView.playExitAnimation();
        }
        if(handler != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissView(guideView);
                }
            },32 * 10);
        }
    }
}
