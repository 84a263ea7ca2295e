/*
 * Shows a full-screen lock window over a locked app and takes it down again. Window work runs on a
 * main-looper Handler. The constructor queues view creation, window setup and onReady, and later
 * requestLock and requestHide calls queue lockPackage and hideLockView behind them, so the view
 * and layout params exist before the first lock. Once added to the WindowManager, the lock view
 * stays attached and is switched between VISIBLE and GONE. lockPackage sets the shared state
 * (locked, leaving, the current package and the HomeKeyWatcher registration), and hideLockView and
 * onLeaveApp clear it.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dalrolin.project_xal.launcher.applock.activity.AccountVerifyActivity;
import com.dalrolin.project_xal.launcher.applock.activity.RemoveLockActivity;

import java.util.ArrayList;
import java.util.List;

public class AppLockOverlay implements HomeKeyWatcher.Listener {

    private static AppLockOverlay instance;

    /**
     * Synchronizes on the class so the private constructor runs once. The context from the first
     * call is kept for the life of the process.
     */
    public static AppLockOverlay getInstance(Context context) {
        synchronized (AppLockOverlay.class) {
            if (instance == null) {
                instance = new AppLockOverlay(context);
            }
            return instance;
        }
    }

    private Context context = null;

    private WindowManager windowManager = null;

    private WindowManager.LayoutParams layoutParams = null;

    /**
     * Never changed in this class, so initWindowParams always takes the stealth branch.
     */
    private boolean stealthEnabled = true;

    private LockScreenView lockView = null;

    private String packageName;

    private String appName;

    private Handler handler = null;

    private HomeKeyWatcher lockMonitor = null;

    private MenuPopup moreMenu;

    private DurationTracker usageTracker = null;

    /**
     * locked is true while the lock view is showing. leaving stops onLeaveApp from running twice
     * until lockPackage or hideLockView resets it.
     */
    private boolean locked = false;
    private boolean leaving;

    private AppLockOverlay(Context context) {
        this.context = context;
        lockMonitor = new HomeKeyWatcher(context);
        lockMonitor.setListener(this);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message codes: 100 builds the view, 101 sets up the window params, 102 locks the
                // package in obj, 103 hides, 104 calls onReady and 105 runs the exit animation.
                switch (msg.what) {
                    case 100:
                        createLockView();
                        break;
                    case 101:
                        initWindowParams();
                        break;
                    case 102:
                        lockPackage((String) msg.obj);
                        break;
                    case 103:
                        hideLockView();
                        break;
                    case 104:
                        onReady();
                        break;
                    case 105:
                        animateHide();
                        break;
                    default:
                        break;
                }
            }
        };

        // Queued in this order so createLockView runs before initWindowParams and onReady. A
        // requestLock sent after getInstance returns lands behind them in the same queue.
        handler.obtainMessage(100).sendToTarget();
        handler.obtainMessage(101).sendToTarget();
        handler.obtainMessage(104).sendToTarget();
        // Times how long the lock screen is shown. markStart in lockPackage pairs with markEnd in
        // hideLockView.
        usageTracker = new DurationTracker(
                context.getApplicationContext(), getClass().getSimpleName());
    }

    private void initWindowParams() {
        windowManager = (WindowManager) SystemServices.getSystemService(context, Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // This assignment replaces the flags set above instead of adding to them. Only
        // FLAG_LAYOUT_IN_SCREEN remains, so the window is laid out over the whole screen.
        if (stealthEnabled) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        // The window type comes from TopAppMonitor and depends on the stealth flag.
        layoutParams.type = TopAppMonitor.INSTANCE.getOverlayWindowType(stealthEnabled);
    }

    private void createLockView() {
        lockView = new LockScreenView(context, 1);
        lockView.applyStatusBarMargin();
        // Each callback routes back into this overlay: a mode change hides it, an unlock is
        // recorded, the more button opens the menu, the menu key is consumed, and back leaves for
        // the home screen.
        lockView.setUnlockViewCallback(new LockScreenView.UnlockListener() {
            @Override
            public void onModeChanged(int mode) {
                requestHide();
            }

            @Override
            public void onUnlocked() {
                AppLockOverlay.this.onUnlocked();
            }

            @Override
            public void onMoreClicked() {
                showMoreMenu();
            }

            @Override
            public boolean onMenuPressed() {
                return true;
            }

            @Override
            public boolean onBackPressed() {
                onLeaveApp();
                return false;
            }
        });
    }

    /**
     * Dismisses any open menu, scales the background up to 1.5x over 100 ms, fades it to 0 over
     * another 100 ms, and only then posts a hide. The view therefore disappears about 200 ms after
     * the call.
     */
    private void animateHide() {
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
        // The animation leaves this view at scale 1.5 and alpha 0, which is why lockPackage resets
        // both to 1.
        final View bgLayout = lockView.getBgLayout();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bgLayout, "scaleX", 1f, 1.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bgLayout, "scaleY", 1f, 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //alpha to zero.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bgLayout, View.ALPHA, 1f, 0f)
                        .setDuration(100);
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        requestHide();
                    }
                });
                alphaAnimator.start();
            }
        });
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    private void showMoreMenu() {
        // Built once on first use and reused afterwards. The click handler reads packageName and
        // appName at click time, so later locks act on the current app.
        if (moreMenu == null) {
            List<MenuEntry> items = new ArrayList<>();
            items.add(new MenuEntry(R.string.txt_forget_password, 0, 0));
            items.add(new MenuEntry(R.string.txt_delete_lock, 0, 1));
            moreMenu = new MenuPopup(
                    context, lockView.getMoreBtnView(),
                    items, new ItemClickListener() {
                @Override
                public void onItemSelected(int position) {
                    // Position 0 starts recovery. Position 1 opens RemoveLockActivity with the
                    // locked app's package and name, then hides the overlay with the exit
                    // animation.
                    switch (position) {
                        case 0:
                            showRecoveryDialog();
                            break;

                        case 1:
                            Intent intent = new Intent(context, RemoveLockActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra_package_name", packageName);
                            intent.putExtra("extra_app_name", appName);
                            context.startActivity(intent);
                            animateHide();
                            break;
                    }

                }

            }, TopAppMonitor.INSTANCE.getOverlayWindowType(true));
        }
        moreMenu.show();
    }

    protected void showRecoveryDialog() {
        String type = RecoveryHelper.getQuestionRecoveryType(context);
        // Only question-based recovery shows a prompt; any other recovery type makes this call do
        // nothing.
        if (type.equals("recovery_type_question")) {
            DialogHelper.INSTANCE.showDialogWithType(context, context.getString(R.string.txt_prompt_0),
                    context.getString(R.string.txt_question_recovery),
                    context.getString(android.R.string.cancel), context.getString(R.string.txt_continue),
                    new DialogHelper.DialogListener() {
                        @Override
                        public void onConfirm() {
                            // Confirm opens AccountVerifyActivity and animates the overlay away.
                            // Cancel does nothing, so the lock stays in place.
                            Intent intent = new Intent(context, AccountVerifyActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            animateHide();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, TopAppMonitor.INSTANCE.getOverlayWindowType(true));
        }
    }

    /**
     * If the lookup throws, appName falls back to the package name. The icon is still set from
     * packageName.
     */
    private void loadAppInfo() {
        try {

            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            appName = AppListLoader.resolveLabel(packageName, applicationInfo, packageManager);
        } catch (Exception e) {
            appName = packageName;
        }
        lockView.setIconImg(packageName);

        if (appName != null) {
            lockView.setAppNameText(appName);
        }
    }

    /**
     * Can be called from any thread. The package travels as the message object and lockPackage
     * handles it on the main looper.
     */
    public void requestLock(String packageName) {
        handler.obtainMessage(102, packageName).sendToTarget();
    }

    /**
     * Posts code 103, so hideLockView runs on the main looper after anything already queued, such
     * as a pending lock.
     */
    public void requestHide() {
        handler.obtainMessage(103).sendToTarget();
    }

    /**
     * Does not hide the view. It sets AppLockHelper's unlocked flag and records the package in
     * TempLockStore.
     */
    private void onUnlocked() {
        AppLockHelper.setUnlocked(true);
        TempLockStore.addTempLocked(packageName);
    }

    private void lockPackage(String packageName) {
        // Locking the package already shown, or an empty name, is ignored. A different package
        // first hides the current one, so the watcher registration and the timer restart for the
        // new app.
        if (locked) {
            if (TextUtils.isEmpty(packageName) || packageName.equals(this.packageName)) {
                return;
            } else {
                hideLockView();
            }
        }

        // The home-key watcher is registered before the window is shown and unregistered again if
        // showing fails.
        lockMonitor.register();
        // Set before loadAppInfo, which reads this field for the label and icon.
        this.packageName = packageName;
        loadAppInfo();

        if (!TextUtils.isEmpty(this.packageName)) lockView.setPkgName(this.packageName);
        try {
            // A null window token means the view has never been added. After the first add,
            // hideLockView only sets it to GONE, so later locks reuse the attached view.
            if (lockView.getWindowToken() == null) {
                windowManager.addView(lockView, layoutParams);
            }
            // Lock type, stealth and vibrate settings are reapplied on each lock, so changes made
            // while hidden take effect. The error count and the countdown are reset too.
            lockView.setPasswordType(LockSettings.getLockType());
            lockView.setStealthMode(LockSettings.isStealthMode());
            lockView.setVibrateMode(LockSettings.isVibrateEnabled());
            lockView.resetErrors();
            lockView.updateCountDown();

            // Undoes the scale-up and fade left by animateHide; without this a re-shown lock would
            // be invisible.
            View bgLayout = lockView.getBgLayout();
            ViewProperties.setScaleX(bgLayout, 1f);
            ViewProperties.setScaleY(bgLayout, 1f);
            ViewProperties.setAlpha(bgLayout, 1f);

            lockView.setVisibility(View.VISIBLE);
            // These flags are set only after every view call above has succeeded.
            locked = true;
            leaving = false;
            AppLockReporter.reportPasswordUi(this.packageName);
        } catch (Exception e) {
            Log.e("AppLockOverlay", "Could not show lock window", e);
            lockMonitor.unregister();
            return;
        }
        usageTracker.markStart();
    }

    private void onReady() {
    }

    public void hideLockView() {
        // Does nothing when no lock is showing, so repeated hide requests have no further effect.
        if (!locked) {
            return;
        }
        HomeKeyWatcher monitor = lockMonitor;
        if (monitor != null) {
            monitor.unregister();
        }
        try {
            if (lockView != null) {
                lockView.refreshLock();
                lockView.stopCountDown();
                // The view is hidden and its layout refreshed, not removed, so it stays attached
                // for the next lockPackage.
                lockView.setVisibility(View.GONE);
                windowManager.updateViewLayout(lockView, layoutParams);
            }
            locked = false;
            leaving = false;
        } catch (Exception e) {
        }
        boolean prev = LockScreenView.sLocked;
        // Clears LockScreenView's shared static lock flag.
        LockScreenView.sLocked = false;
        usageTracker.markEnd();
    }

    @Override
    public void onHomePressed() {
        onLeaveApp();
    }

    @Override
    public void onRecentAppsPressed() {

    }

    private void onLeaveApp() {
        // Home and back pressed together or repeatedly still send the user home and start the
        // animation only once.
        if (leaving) return;
        leaving = true;
        if (lockView != null && locked) {
            // The countdown is cleared only while the view is showing.
            lockView.clearCountDown();
        }
        DialogHelper.INSTANCE.dismissDialog();
        // Order matters: dismiss any dialog, go to the launcher, then animate. The animation ends
        // in requestHide, which hides the view and unregisters the watcher.
        AppLockHelper.goToHome(context);
        animateHide();
    }
}
