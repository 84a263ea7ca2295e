/*
 * Sets a new app lock secret in two steps. The first entry is held in firstInput, a matching
 * second entry is saved through AppLockPasswordActivity.savePasswordByType, and a mismatch
 * discards both so the user starts over. sourceType, from the key_source extra, picks the title
 * and indicators at start and the destination after saving: source 3 opens the main screen,
 * sources 1 and 2 set RESULT_OK, and any other goes to AppLockGpResetActivity. A delayed handler
 * message clears the LockView between steps, and unless is_init was true the screen finishes as
 * soon as it stops.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import app.launcher.LockPrefs;
import app.launcher.MessageHelper;
import app.launcher.UsageAccessUtil;

/**
 * Password setup activity.
 * Two-step flow: enter password -> confirm password -> save -> done.
 * Result source determines post-completion navigation.
 */
public class AppLockPasswordInitActivity extends AppCompatActivity {

    // ---- State ----
    private int sourceType;       // where this activity was launched from
    private boolean isInitMode;   // launched through startInit()
    /**
     * Null or empty means step one; set by the first entry and cleared by resetInput and by a lock
     * type change.
     */
    private String firstInput;
    /**
     * The from_source extra, forwarded to the main screen or back to the password screen for
     * source 3.
     */
    private String fromSource = null;

    private Handler handler = new InitActivityHandler(this);
    private LockView lockView;

    // ---- Public static helpers ----

    /** Start init without expecting a result. */
    public static void startInit(Context context, int source) {
        if (context == null) return;
        Intent intent = new Intent(context, AppLockPasswordInitActivity.class);
        // Only NEW_TASK is set, so any context can start it; is_init true keeps the screen alive
        // across onStop.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_source", source);
        intent.putExtra("is_init", true);
        context.startActivity(intent);
    }

    /** Start init expecting a result via RESULT_OK. */
    public static void startInitForResult(Activity activity, int lockType, int source) {
        Intent intent = new Intent(activity, AppLockPasswordInitActivity.class);
        // A lock_type above 0 fixes the LockView type and hides the switch button; -1 leaves both
        // types available.
        intent.putExtra("lock_type", lockType);
        intent.putExtra("key_source", source);
        // is_init is not set here, so onStop() finishes this screen
        activity.startActivityForResult(intent, 100);
    }

    /** Convenience: starts init for a result with source 1. */
    public static void startInitFromSource(Activity activity, int lockType) {
        startInitForResult(activity, lockType, 1);
    }

    public static boolean isPasswordSet(Context context) {
        if (context == null) return false;
        // Reads only the flag written by markPasswordSet; a null context returns false.
        return LockPrefs.getInstance().getBoolean("sp_key_applock_login", false);
    }

    public static void markPasswordSet(Context context) {
        if (context == null) return;
        LockPrefs.getInstance().commitBoolean("sp_key_applock_login", true);
    }

    // ---- Lifecycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lockView = new LockView(this);
        setContentView(this.lockView);
        // Runs after setContentView so the LockView exists before it is configured.
        configureFromIntent();
    }

    private void configureFromIntent() {
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from_source");
        sourceType = intent.getIntExtra("key_source", 0);
        isInitMode = intent.getBooleanExtra("is_init", false);
        int lockType = intent.getIntExtra("lock_type", -1);

        // Example: lock_type 2 fixes PIN entry; a missing extra gives -1 and the user may switch
        // types.
        if (lockType > 0) {
            lockView.setLockType(lockType);
            lockView.setChangeTypeButtonVisible(false);
        } else {
            lockView.setChangeTypeButtonVisible(true);
        }

        lockView.setPatternVisibility(true);
        lockView.setVibrateMode(false);
        // Source 0 or below shows the step counter; positive sources show the lock image instead.
        lockView.setStepNumberViewVisible(sourceType <= 0);
        lockView.setLockImageViewVisible(sourceType > 0);

        // Sources 2 and 3 share one title and source 1 gets another; other values keep the view's
        // default.
        switch (sourceType) {
            case 2:
            case 3:
                lockView.setActionBarTitleText(getString(R.string.set_password));
                break;
            case 1:
                lockView.setActionBarTitleText(getString(R.string.applock_setting_password));
                break;
        }

        lockView.setContentTextResId(R.string.lock_draw_password);
        lockView.setMoreBtnVisible(false);

        lockView.setLockViewCallback(new LockView.Callback() {
            @Override
            public void onLockTypeChanged() {
                // Switching type partway drops the first entry, so the confirmation always
                // compares two inputs of the same type.
                firstInput = null;
            }

            @Override
            public void onForgotClick() {
                exitInit();
            }

            @Override
            public void onMoreClick(View view) {
                // Not used in init mode
            }

            @Override
            public void onPasswordComplete(String input) {
                onPasswordInput(2, input);
            }

            @Override
            public void onPatternComplete(int patternLength, String input) {
                // Patterns under four cells are rejected at either step; for example, three cells
                // show tips_lock_length and discard any first entry.
                if (patternLength < 4) {
                    // Pattern too short
                    lockView.postContentTextRes(R.string.tips_lock_length, 0);
                    resetInput();
                } else {
                    onPasswordInput(1, input);
                }
            }

            @Override
            public void onInputReset() {
                // Cancels a pending delayed clear when the view resets its own input.
                handler.removeMessages(1);
            }
        });
    }

    // ---- Input handling ----

    private void onPasswordInput(int lockType, String input) {
        // TextUtils.isEmpty treats both null and empty as no first entry yet.
        if (TextUtils.isEmpty(firstInput)) {
            // Step 1: first input
            firstInput = input;
            lockView.postContentTextRes(R.string.lock_password_confirm, 0);
            // Clears the first entry from the view after half a second so the user can draw or
            // type it again.
            scheduleInputReset(500);
            lockView.showStep(1, false);
        } else if (firstInput.equals(input)) {
            // Step 2: confirmation matches
            lockView.showStep(2, false);
            // Saves under the lock type of the confirming entry; since a type change clears
            // firstInput, both entries share that type.
            AppLockPasswordActivity.savePasswordByType(
                    getApplicationContext(), lockType, firstInput);

            switch (sourceType) {
                case 3:
                    // Source 3: password reset from the lock screen
                    AppLockEntryActivity.setCanEntry(true);
                    AppLockMainActivity.start(this, fromSource);
                    showResultToast(this, getString(R.string.set_password_success));
                    break;

                case 1:
                case 2:
                    // Source 1/2: return the result to the caller
                    setResult(RESULT_OK);
                    showResultToast(this, getString(R.string.set_password_success));
                    break;

                default: {
                    // Other sources: continue to the reset screen
                    String targetActivity;
                    // The destination depends on usage stats access: the main screen when it can
                    // be read, otherwise the permission guide.
                    if (UsageAccessUtil.canReadUsageStats(getApplicationContext())) {
                        targetActivity = AppLockMainActivity.class.getName();
                    } else {
                        targetActivity = AppLockPermissionGuideActivity.class.getName();
                    }
                    AppLockGpResetActivity.start(this, 1, getPackageName(), targetActivity);
                }
                break;
            }
            // Every matching branch finishes this screen.
            finish();
        } else {
            // Step 2: confirmation does not match
            resetInput();
            // resetInput cleared firstInput, so the next entry starts step one again.
            lockView.postContentTextRes(R.string.tips_not_match, 0);
        }
    }

    private void showResultToast(Activity activity, String text) {
        MessageHelper.show(activity, text);
    }

    // ---- Lifecycle cleanup ----

    @Override
    public void onStop() {
        super.onStop();
        if (!isInitMode) {
            // Not launched through startInit(): don't keep this screen alive in the background
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitInit();
    }

    private void exitInit() {
        // Backing out of a source 3 reset returns to the password screen; other sources just
        // finish.
        if (sourceType == 3) {
            AppLockPasswordActivity.launch(this, fromSource);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending clears are dropped so none fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    static class InitActivityHandler extends Handler {
        /**
         * Weakly held so queued messages do not keep a destroyed activity reachable.
         */
        private final WeakReference<AppLockPasswordInitActivity> activityRef;

        public InitActivityHandler(AppLockPasswordInitActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AppLockPasswordInitActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;

            // Handles only what 1, the delayed input clear.
            if (msg.what == 1 && activity.lockView != null) {
                activity.lockView.clearInput();
            }
        }
    }

    private void scheduleInputReset(long delay) {
        // At most one clear stays pending; scheduling again restarts the delay.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delay);
    }

    private void resetInput() {
        // Returns to step one both on screen and in firstInput, shows the error and clears the
        // input after 500 ms.
        lockView.showStep(0, false);
        firstInput = null;
        lockView.showError();
        scheduleInputReset(500);
    }
}
