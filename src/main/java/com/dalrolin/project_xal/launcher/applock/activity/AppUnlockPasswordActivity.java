/*
 * Lock screen shown over a protected app. It builds a LockScreenView in code, loads the target
 * package's icon and label from the extra_data extra, and reacts to the view's callbacks. A
 * correct password marks the app as temporarily unlocked and finishes. The more menu offers a
 * password reset through the recovery question, or lock removal through RemoveLockActivity. The
 * static LockScreenView.sLocked is set true on resume and false on stop, and the activity finishes
 * itself in onStop, so a stopped instance is never resumed.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.launcher.AppListLoader;
import app.launcher.AppLockHelper;
import app.launcher.TrackingDialogHelper;
import app.launcher.DurationTracker;
import app.launcher.InputDialog;
import app.launcher.InputDialogHelper;
import app.launcher.ItemClickListener;
import app.launcher.LockScreenView;
import app.launcher.LockSettings;
import app.launcher.MenuEntry;
import app.launcher.MenuPopup;
import app.launcher.RecoveryHelper;
import app.launcher.TempLockStore;

public class AppUnlockPasswordActivity extends AppCompatActivity {

    protected String packageName;
    protected String appName;

    private LockScreenView unlockView;

    /**
     * Bound to the main looper and holding only a weak reference to the activity; its queue is
     * cleared in onDestroy.
     */
    private Handler messageHandler = new ActivityMessageHandler(this);
    private static final int MSG_UPDATE_APP_INFO = 101;

    private MenuPopup moreMenu;
    private MenuPopup pendingMenu;

    /**
     * Created in onCreate; onResume and onPause bracket each visible period with markStart and
     * markEnd.
     */
    private DurationTracker screenTracker = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        unlockView = new LockScreenView(getApplicationContext(), 2);
        setContentView(unlockView);
        // initUnlockView configures the view just set and reads the intent, so it must follow
        // setContentView.
        initUnlockView();
        screenTracker = new DurationTracker(getApplicationContext(), getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The builder exists only after the reset dialog has been opened once; its keyboard is
        // hidden before stopping.
        if (resetPasswordDialogBuilder != null) {
            TrackingDialogHelper.hideSoftInput(resetPasswordDialogBuilder.getInputField());
        }
        dismissMoreMenu();
        dismissPendingMenu();
        boolean wasLocked = LockScreenView.sLocked;
        // Undoes the flag that onResume sets to true.
        LockScreenView.sLocked = false;
        // Finishing on stop means a lock screen that left view is never shown again; a new
        // instance is needed.
        finish();
    }

    private void initUnlockView() {
        initPlaceholder();
        setupUnlockCallbacks();
        // loadAppInfo sets packageName, which the next check uses; setPkgName runs only for a
        // non-empty name.
        loadAppInfo();
        if (!TextUtils.isEmpty(packageName)) {
            unlockView.setPkgName(packageName);
        }
    }

    private void setupUnlockCallbacks() {
        // Stored stealth, vibrate and lock type settings are applied before the callback is
        // attached.
        unlockView.setStealthMode(LockSettings.isStealthMode());
        unlockView.setVibrateMode(LockSettings.isVibrateEnabled());
        unlockView.setPasswordType(LockSettings.getLockType());

        unlockView.setUnlockViewCallback(new LockScreenView.UnlockListener() {
            // Back reports false to the view and menu reports true. A mode change just finishes
            // the screen.
            @Override public boolean onBackPressed() { return false; }
            @Override public boolean onMenuPressed() { return true; }
            @Override public void onMoreClicked() { showMoreMenu(); }
            @Override public void onUnlocked() { onUnlockSuccess(); }
            @Override public void onModeChanged(int newMode) { finish(); }
        });
    }

    private void loadAppInfo() {
        try {
            // Any failure, such as a missing extra or an uninstalled package, is caught. appName
            // then stays null and the name text is left unset, but setIconImg still runs with
            // packageName.
            packageName = getIntent().getStringExtra("extra_data");
            Context ctx = getApplicationContext();
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            appName = AppListLoader.resolveLabel(packageName, info, pm);
        } catch (Exception ignored) {
        }

        unlockView.setIconImg(packageName);
        if (appName != null) {
            unlockView.setAppNameText(appName);
        }
    }

    private void showMoreMenu() {
        if (moreMenu == null) {
            // Two entries whose positions, 0 and 1, match the switch in onItemSelected. The menu
            // is built once and anchored at the view's more button.
            List<MenuEntry> items = new ArrayList<MenuEntry>();
            items.add(new MenuEntry(2131755166, 0, 0));
            items.add(new MenuEntry(2131755164, 0, 1));

            moreMenu = new MenuPopup(this, unlockView.getMoreBtnView(), items, new ItemClickListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0:
                            showResetPasswordDialog();
                            break;
                        case 1:
                            // Hands the package and app name to RemoveLockActivity under the keys
                            // it reads, then finishes this screen.
                            Intent intent = new Intent(getApplicationContext(),
                                RemoveLockActivity.class);
                            intent.putExtra("extra_package_name", packageName);
                            intent.putExtra("extra_app_name", appName);
                            startActivity(intent);
                            finish();
                            break;
                    }
                }
            });
        }
        moreMenu.show();
    }

    private void dismissMoreMenu() {
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
    }

    private void dismissPendingMenu() {
        if (pendingMenu != null) {
            pendingMenu.dismiss();
        }
    }

    protected void onUnlockSuccess() {
        // For one hard-coded package the main activity is opened; any other package is added to
        // TempLockStore's temporary list. packageName must be non-null here.
        AppLockHelper.setUnlocked(true);
        if (packageName.equals("com.cools10.launcher.super.launchers.s10launcher")) {
            AppLockHelper.openMainActivity(this, "");
        } else {
            TempLockStore.addTempLocked(packageName);
        }
        finish();
    }

    private InputDialog.InputDialogBuilder resetPasswordDialogBuilder;

    /**
     * Reached only after a correct recovery answer: starts password init for result with request
     * code -1 and mode 2, then finishes. Cancel does nothing.
     */
    private InputDialogHelper.InputDialogCallback resetPasswordCallback =
        new InputDialogHelper.InputDialogCallback() {
            @Override
            public void onConfirm() {
                AppLockPasswordInitActivity.startInitForResult(AppUnlockPasswordActivity.this, -1,
                    2);
                finish();
            }
            @Override public void onCancel() { }
        };

    protected void showResetPasswordDialog() {
        // The builder is recreated each time, so error text and input from an earlier attempt do
        // not carry over.
        buildResetPasswordDialog();
        InputDialogHelper.showPasswordInputDialog(this, resetPasswordDialogBuilder);
    }

    private void buildResetPasswordDialog() {
        resetPasswordDialogBuilder = new InputDialog.InputDialogBuilder(this) {
            @Override
            public void onDismissed() {
                // Restores the title, the recovery-question subtitle and both button labels, and
                // hides the error.
                setTitle(AppUnlockPasswordActivity.this.getString(2131756425));
                setSubtitle(RecoveryHelper.getRecoveryQuestion(AppUnlockPasswordActivity.this.getApplicationContext()));
                setConfirmText(AppUnlockPasswordActivity.this.getString(2131755147));
                setCancelText(AppUnlockPasswordActivity.this.getString(android.R.string.cancel));
                setErrorVisible(false);
            }

            @Override public void onCancel(InputDialog dialog) { TrackingDialogHelper.dismissDialog(dialog); }

            @Override
            public void onConfirm(InputDialog dialog, String input) {
                // On a correct answer the keyboard is hidden, the dialog is dismissed with
                // animation, and the reset callback runs only once that animation has finished.
                boolean correct = InputDialogHelper.checkRecoveryAnswer(
                    AppUnlockPasswordActivity.this.getApplicationContext(), input);
                if (correct) {
                    InputDialogHelper.updateSoftInput(AppUnlockPasswordActivity.this.getApplicationContext(), dialog, false);
                    dismissWithAnimation(new InputDialog.InputDialogBuilder.FinishCallback() {
                        @Override
                        public void onFinished() {
                            resetPasswordCallback.onConfirm();
                        }
                    }, true);
                } else {
                    // Empty and wrong answers differ only in the error message; both clear the
                    // input and keep the dialog open.
                    if (TextUtils.isEmpty(input)) {
                        setErrorVisible(true);
                        showError(AppUnlockPasswordActivity.this.getString(2131756424), true);
                        clearInput();
                        resetPasswordCallback.onCancel();
                    } else {
                        setErrorVisible(true);
                        showError(AppUnlockPasswordActivity.this.getString(2131755155), true);
                        clearInput();
                        resetPasswordCallback.onCancel();
                    }
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        if (unlockView != null) {
            // The count-down is refreshed on every resume and cleared on every pause.
            unlockView.updateCountDown();
        }
        if (!LockScreenView.sLocked) {
            LockScreenView.sLocked = true;
        }
        // Removing before sending keeps at most one update message queued.
        messageHandler.removeMessages(MSG_UPDATE_APP_INFO);
        messageHandler.sendEmptyMessage(MSG_UPDATE_APP_INFO);
        screenTracker.markStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (unlockView != null) {
            unlockView.clearCountDown();
        }
        screenTracker.markEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and detaches the view callback, so nothing calls back into the
        // destroyed activity.
        messageHandler.removeCallbacksAndMessages(null);
        unlockView.setUnlockViewCallback(null);
        unlockView.clearCountDown();
        unlockView.stopCountDown();
        unlockView.refreshLock();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes home and finishes for every package except the hard-coded one. In all cases
        // the event is then passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isPkgLauncher = packageName.equals("com.cools10.launcher.super.launchers.s10launcher");
            if (!isPkgLauncher) {
                AppLockHelper.goToHome(this);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initPlaceholder() {
        return;
    }

    static class ActivityMessageHandler extends Handler {
        private final WeakReference<AppUnlockPasswordActivity> activityRef;

        public ActivityMessageHandler(AppUnlockPasswordActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AppUnlockPasswordActivity activity = activityRef.get();
            // Messages are ignored once the activity has been collected or is finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_APP_INFO:
                    break;
            }
        }
    }
}
