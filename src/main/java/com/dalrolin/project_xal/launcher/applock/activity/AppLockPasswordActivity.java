/*
 * Gates entry to the app lock screen. It shows a LockView for the saved pattern or PIN and checks
 * the input against LockSettings; on a match it re-saves the input, starts AppLockMainActivity and
 * finishes. Wrong entries are counted per visit. After five, or whenever
 * UnlockTimeRecord.isUnlockValid returns true, a CountDownDialog covers the view until its
 * countdown ends. A forgot-password menu checks a recovery answer and hands off to
 * AppLockPasswordInitActivity with source 3 so a new secret can be set. The initialized flag
 * records whether onCreate got past its entry guard, and onResume, onPause, onStop and onDestroy
 * check it first.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.R;
import com.dalrolin.project_xal.launcher.applock.widget.LockView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.launcher.AccountHelper;
import app.launcher.AppLockGuard;
import app.launcher.CountDownDialog;
import app.launcher.DialogHelper;
import app.launcher.TrackingDialogHelper;
import app.launcher.DurationTracker;
import app.launcher.InputDialog;
import app.launcher.InputDialogHelper;
import app.launcher.ItemClickListener;
import app.launcher.LockSettings;
import app.launcher.MenuEntry;
import app.launcher.MenuPopup;
import app.launcher.RecoveryHelper;
import app.launcher.UnlockTimeRecord;

/**
 * Locked app launch entry. Displays the password / pattern input screen
 * and opens the app lock main screen once authentication succeeds.
 */
public class AppLockPasswordActivity extends AppCompatActivity {

    // ---- State tracking ----
    protected String from;
    protected String extraTo;
    private int totalWrongCount = 0;

    // ---- UI ----
    protected LockView lockView;
    private MenuPopup morePopup;
    /**
     * Replaced by createDialogBuilder on each recovery attempt; onStop cancels its animation and
     * hides the keyboard from its input field.
     */
    private InputDialog.InputDialogBuilder dialogBuilder;
    /**
     * Non-null only while a lockout dialog exists; dismissLockDialog nulls it so the next
     * refreshLockState builds a fresh dialog and listener.
     */
    private CountDownDialog lockDialog;

    // ---- Core dependencies ----
    private Handler handler = new ActivityHandler(this);
    /**
     * Stays false when the icon entry guard redirects, so lifecycle methods skip their work;
     * statsTracker is only created at the end of onCreate and would otherwise be used while null.
     */
    private boolean initialized = false;

    // ---- Retained fields ----
    boolean passwordMatched = false;
    /**
     * Starts as a copy of from and is what completeUnlock passes to AppLockMainActivity.
     */
    protected String launchSource = null;
    /**
     * Failures since the last onPause or countdown end; five or more puts refreshLockState into
     * lockout.
     */
    private int wrongCount;
    private DurationTracker statsTracker = null;
    protected boolean showPermissionGuide = true;

    // ---- Recovery callback ----
    private InputDialogHelper.InputDialogCallback verifyCallback = new InputDialogHelper.InputDialogCallback() {
        @Override
        public void onConfirm() {
            // Source 3 makes the setup screen clear the entry block and open the main screen on
            // success, or relaunch this screen if the user backs out; lock type -1 leaves its type
            // switch visible.
            AppLockPasswordInitActivity.startInitForResult(AppLockPasswordActivity.this, -1, 3);
            // Finishing here leaves the setup screen to decide where the user goes next.
            finish();
        }
        @Override
        public void onCancel() {}
    };

    // ---- Helpers ----

    /** Check entry conditions and launch password screen. */
    public static void launch(Context context, String source) {
        if (context == null) return;

        // Checks run in order: a blocked entry goes to AppLockEntryActivity first, and only then
        // does a missing password send the user straight to the main screen, since there is
        // nothing to verify.
        if (!AppLockEntryActivity.canEntry()) {
            AppLockEntryActivity.start(context, null, source);
            return;
        }

        if (!AppLockPasswordInitActivity.isPasswordSet(context)) {
            AppLockMainActivity.start(context, source);
            return;
        }

        Intent intent = new Intent(context, AppLockPasswordActivity.class);
        // NEW_TASK lets non-activity contexts start it; CLEAR_TOP removes activities above an
        // existing instance in the task instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", source);
        // Any failure to start the activity is swallowed, so callers get no signal.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {}
    }

    /** Persist password based on lock type. */
    public static void savePasswordByType(Context context, int lockType, String input) {
        if (context == null) return;
        // The stored lock type is one less than the LockView type. Type 1 (pattern) saves through
        // saveTempPassword and stores 0; type 2 (PIN) saves through savePassword and stores 1.
        // setupLockView maps them back, and any other type saves nothing.
        switch (lockType) {
            case 1: // pattern
                LockSettings.saveTempPassword(input);
                LockSettings.setLockType(0);
                break;
            case 2: // password
                LockSettings.savePassword(input);
                LockSettings.setLockType(1);
                break;
        }
    }

    // ---- Lifecycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read first because the entry guard below tests from.
        readIntent();

        // Entry guard for icon-triggered access
        if ("icon".equals(from)) {
            // Same checks as launch(), applied only when from is "icon"; initialized stays false
            // so the lifecycle callbacks do nothing while the activity finishes.
            if (!AppLockEntryActivity.canEntry()) {
                AppLockEntryActivity.start(this, null, from);
                initialized = false;
                finish();
                return;
            }
            if (!AppLockPasswordInitActivity.isPasswordSet(this)) {
                AppLockMainActivity.start(this, from);
                initialized = false;
                finish();
                return;
            }
        }

        this.lockView = new LockView(this);
        setContentView(this.lockView);
        // The hook runs before setupLockView, so any view setting that both touch ends up with
        // setupLockView's value.
        onLockViewReady();
        setupLockView();

        // Created last; onResume and onPause rely on it through the initialized flag.
        statsTracker = new DurationTracker(
                getApplicationContext(), getClass().getSimpleName());
        initialized = true;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        this.from = intent.getStringExtra("from");
        launchSource = this.from;
        this.extraTo = intent.getStringExtra("extra_to");
        // The field's current value is the default, so a missing extra keeps true.
        showPermissionGuide = intent.getBooleanExtra("act_permission_guide", showPermissionGuide);
    }

    @Override
    public void onDestroy() {
        if (initialized) {
            // Pending reset messages are cleared so the handler never fires after destruction; the
            // countdown is stopped before the dialog is dismissed and dropped.
            handler.removeCallbacksAndMessages(null);
            if (lockDialog != null) lockDialog.stopCountDown();
            dismissLockDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!initialized) return;
        // Leaving the screen resets and discards the countdown dialog; onResume rebuilds it
        // through refreshLockState if lockout still applies.
        if (lockDialog != null) lockDialog.resetCountDown();
        dismissLockDialog();
        if (dialogBuilder != null) {
            dialogBuilder.cancelAnimation();
            TrackingDialogHelper.hideSoftInput(dialogBuilder.getInputField());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) return;
        // Re-evaluates lockout on every return. onPause has already zeroed wrongCount, so here
        // only UnlockTimeRecord can bring the dialog back.
        refreshLockState();
        statsTracker.markStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!initialized) return;
        // The failure count is per visit: pausing the screen clears it.
        wrongCount = 0;
        statsTracker.markEnd();
        DialogHelper.INSTANCE.dismissDialog();
    }

    @Override
    public void onBackPressed() {
        exitLock();
    }

    protected boolean exitLock() {
        // Back presses, the forgot button and a cancelled countdown all end here; subclasses can
        // override what they do.
        finish();
        return false;
    }

    // ---- Lock view setup ----

    /**
     * Hook called after LockView is created but before setup.
     * Subclasses may override.
     */
    protected void onLockViewReady() {}

    protected void setupLockView() {
        this.lockView.setLockImageViewVisible(true);

        // Maps the stored type to a LockView type: 0 becomes pattern (1), and 1 becomes PIN (2)
        // with the PIN prompt. Other values leave the view's default type.
        switch (LockSettings.getLockType()) {
            case 0:
                this.lockView.setLockType(1); // pattern
                break;
            case 1:
                this.lockView.setLockType(2); // password
                this.lockView.setContentTextResId(R.string.applock_pref_unlock_pin);
                break;
        }

        // Stealth and vibration settings apply to unlocking; the step indicator and type switch
        // are hidden because the type is fixed here.
        this.lockView.setPatternVisibility(LockSettings.isStealthMode());
        this.lockView.setVibrateMode(LockSettings.isVibrateEnabled());
        this.lockView.setStepNumberViewVisible(false);
        this.lockView.setChangeTypeButtonVisible(false);
        this.lockView.setMoreBtnVisible(
                AccountHelper.getInstance(getApplicationContext()).hasRecoveryAccount());
        this.lockView.setMoreBtnVisible(true);

        this.lockView.setLockViewCallback(new LockView.Callback() {
            @Override
            public void onForgotClick() {
                exitLock();
            }

            @Override
            public void onLockTypeChanged() {
                // No-op in unlock mode
            }

            @Override
            public void onInputReset() {
                // When the view reports an input reset, any pending delayed clear is cancelled so
                // it cannot wipe new input.
                handler.removeMessages(MSG_RESET_INPUT);
            }

            @Override
            public void onMoreClick(View view) {
                showMoreMenu(view);
            }

            @Override
            public void onPasswordComplete(String input) {
                // Callbacks pass the LockView type (2 PIN, 1 pattern), which verifyInput uses to
                // choose the matcher.
                verifyInput(2, input);
            }

            @Override
            public void onPatternComplete(int patternLength, String input) {
                verifyInput(1, input);
            }
        });
    }

    // ---- Verification ----

    private void verifyInput(int lockType, String input) {
        // Patterns are checked with isTempPasswordMatch and PINs with isPasswordMatch, matching
        // where savePasswordByType stores each.
        switch (lockType) {
            case 1: // pattern
                passwordMatched = LockSettings.isTempPasswordMatch(input);
                break;
            case 2: // password
                passwordMatched = LockSettings.isPasswordMatch(input);
                break;
        }
        if (passwordMatched) {
            try {
                // AppLockGuard is notified before navigation; any exception it throws is ignored
                // so the unlock still completes.
                AppLockGuard.markLockActive();
            } catch (Exception ignored) {}
            completeUnlock(lockType, input);
        } else {
            onWrongPassword();
        }
    }

    /**
     * Called on successful authentication.
     * Subclasses override for custom behavior. Default: proceed to main.
     */
    protected void completeUnlock(int lockType, String input) {
        // Re-saves the verified input, which also rewrites the stored lock type for the method
        // just used.
        savePasswordByType(getApplicationContext(), lockType, input);
        AppLockMainActivity.start(this, launchSource);
        finish();
    }

    // ---- Error handling ----

    private static final int MAX_ATTEMPTS = 5;
    /**
     * The only message code ActivityHandler acts on: a delayed clear of the lock input.
     */
    private static final int MSG_RESET_INPUT = 1;

    private void scheduleInputReset(long delay) {
        // Removing first keeps at most one clear pending, so rapid failures restart the delay
        // instead of stacking clears.
        handler.removeMessages(MSG_RESET_INPUT);
        handler.sendEmptyMessageDelayed(MSG_RESET_INPUT, delay);
    }

    private void onWrongPassword() {
        // The error is shown and both counters bumped before refreshLockState, so the fifth
        // failure opens the countdown dialog in this same call.
        lockView.showStep(0, false);
        lockView.showError();
        wrongCount++;
        totalWrongCount++;

        refreshLockState();

        int textResId;
        int color;
        // Failures one to four show the wrong-password text in red and shake the view; the fifth
        // and later use tips_not_match in a different color without shaking.
        switch (wrongCount) {
            case 1:
            case 2:
            case 3:
            case 4:
                textResId = R.string.lock_password_wrong;
                color = Color.parseColor("#ff5151");
                lockView.shakeContent();
                break;
            default:
                textResId = R.string.tips_not_match;
                color = Color.parseColor("#1a99ff");
                break;
        }

        // Example: the third failure gives 5 - 3 = 2, formatted as a string into the resource's
        // placeholder; the fifth gives 0.
        int remaining = MAX_ATTEMPTS - wrongCount;
        lockView.postContentText(
                String.format(Locale.US, getString(textResId), String.valueOf(remaining)), 0);
        lockView.setContentTextColor(color);

        // The input is cleared one second later through ActivityHandler, unless onInputReset
        // cancels it first.
        scheduleInputReset(1000);
    }

    private void refreshLockState() {
        // Lockout applies when UnlockTimeRecord says so or wrongCount reaches MAX_ATTEMPTS; for
        // example, wrongCount 5 shows the countdown, while 4 just resets the view.
        if (UnlockTimeRecord.isUnlockValid(this) || wrongCount >= MAX_ATTEMPTS) {
            // Lockout mode
            if (lockDialog == null) {
                // Built once per lockout and reused across refreshes until dismissLockDialog drops
                // it.
                lockDialog = new CountDownDialog(this,
                        R.style.SecurityLockAlertDialogTheme);
                lockDialog.setListener(new CountDownDialog.CountDownCallback() {
                    @Override
                    public void onCountDownFinished() {
                        // The end of the countdown gives a fresh five attempts and restores the
                        // lock image hidden during lockout.
                        wrongCount = 0;
                        lockView.setLockImageViewVisible(true);
                        lockView.reset();
                        dismissLockDialog();
                    }

                    @Override
                    public void onCancelled() {
                        // Cancelling the countdown leaves the lock screen altogether.
                        exitLock();
                    }
                });
            }
            // The isShowing guard keeps a repeated refresh from restarting a countdown that is
            // already running.
            if (!lockDialog.isShowing()) {
                TrackingDialogHelper.show(lockDialog);
                lockDialog.startCountDown();
            }
            lockView.setLockImageViewVisible(false);
        } else {
            lockView.setLockImageViewVisible(true);
            lockView.reset();
        }
    }

    private void dismissLockDialog() {
        if (lockDialog != null) {
            // Nulling the field after dismissal makes the next lockout build a new dialog.
            TrackingDialogHelper.dismiss(lockDialog);
            lockDialog = null;
        }
    }

    // ---- More menu ----

    private void showMoreMenu(View anchor) {
        // The popup is built once, with a single entry at index 0, and later clicks reuse it with
        // the anchor from the first call.
        if (morePopup == null) {
            List<MenuEntry> items = new ArrayList<>();
            items.add(new MenuEntry(R.string.applock_more_forgot_pwd, 0, 0));
            morePopup = new MenuPopup(this, anchor, items, new ItemClickListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index == 0) {
                        showVerifyDialog();
                    }
                }
            });
        }
        morePopup.show();
    }

    private void showVerifyDialog() {
        // A new builder on each attempt, so one attempt's error state and input are not carried
        // into the next.
        createDialogBuilder();
        InputDialogHelper.showPasswordInputDialog(this, dialogBuilder);
    }

    private void createDialogBuilder() {
        dialogBuilder = new InputDialog.InputDialogBuilder(this) {
            @Override
            public void onDismissed() {
                setTitle(getString(R.string.password_verify_title));
                setSubtitle(RecoveryHelper.getRecoveryQuestion(getApplicationContext()));
                setConfirmText(getString(R.string.confirm));
                setCancelText(getString(android.R.string.cancel));
                setErrorVisible(false);
            }

            @Override
            public void onCancel(InputDialog dialog) {
                TrackingDialogHelper.dismiss(dialog);
            }

            @Override
            public void onConfirm(InputDialog dialog, String answer) {
                // For a correct answer, the keyboard is hidden and the dialog animated out; only
                // when the animation finishes does verifyCallback open the setup screen and finish
                // this one.
                if (InputDialogHelper.checkRecoveryAnswer(getApplicationContext(), answer)) {
                    InputDialogHelper.updateSoftInput(getApplicationContext(), dialog, false);
                    dismissWithAnimation(new InputDialog.InputDialogBuilder.FinishCallback() {
                        @Override
                        public void onFinished() {
                            verifyCallback.onConfirm();
                        }
                    }, true);
                } else if (TextUtils.isEmpty(answer)) {
                    // Empty and wrong answers differ only in message; both clear the field and
                    // leave the dialog open, and verifyCallback.onCancel does nothing.
                    setErrorVisible(true);
                    showError(getString(R.string.password_hint_answer_empty), true);
                    clearInput();
                    verifyCallback.onCancel();
                } else {
                    setErrorVisible(true);
                    showError(getString(R.string.enter_password_error_toast), true);
                    clearInput();
                    verifyCallback.onCancel();
                }
            }
        };
    }

    // ---- Handler ----

    static class ActivityHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while delayed messages are queued;
         * messages are dropped once it is gone or finishing.
         */
        private final WeakReference<AppLockPasswordActivity> activityRef;

        public ActivityHandler(AppLockPasswordActivity activity) {
            // Bound to the main looper, so lockView is only touched on the UI thread.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AppLockPasswordActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            super.handleMessage(msg);
            if (msg.what == MSG_RESET_INPUT && activity.lockView != null) {
                activity.lockView.clearInput();
            }
        }
    }
}
