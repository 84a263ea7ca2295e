/*
 * Walks the user through granting usage access. The settings button opens the system usage access
 * screen with a PermissionGuide overlay, and closing asks for confirmation while access is still
 * missing. A receiver for the usagestats_activate action is registered in onCreate. On the first
 * such event it unregisters itself and reports the event; unless isUsageGranted returns true, it
 * also dismisses the overlay, shows a failure toast and opens AppLockMainActivity before
 * finishing. The title, subtitle and both boolean checks are hooks with null or false defaults for
 * subclasses, and the back button and the close icon both go through requestClose.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.R;

import app.launcher.AppLockGuard;
import app.launcher.AppLockHelper;
import app.launcher.TrackingDialogHelper;
import app.launcher.MessageDialog;
import app.launcher.MessageHelper;
import app.launcher.LauncherStatsReporter;
import app.launcher.TempLockStore;
import app.launcher.UsageAccessUtil;

import org.zenverel.guide.PermissionGuide;

/**
 * Permission guide screen that walks the user through granting usage access.
 * After the permission is granted, it routes to AppLockMainActivity.
 */
public class AppLockPermissionGuideActivity extends AppCompatActivity
        implements View.OnClickListener {

    ImageView closeButton;
    ImageView settingsButton;

    protected TextView titleView = null;
    protected int backButtonSource;
    protected int backPressedSource;

    private BroadcastReceiver usageReceiver = null;
    private boolean receivedUsageEvent = false;
    /**
     * From extra_should_back_to_home_act; makes closeGuide go to the home screen before finishing.
     */
    private boolean backToHome;

    /**
     * Built on the first showGuide and reused; the receiver dismisses and clears it.
     */
    private PermissionGuide.Builder guideBuilder;
    /**
     * Built the first time requestClose needs confirmation and reused afterwards.
     */
    private MessageDialog confirmDialog;
    private TextView subtitleView;

    /** Launch helper. Call from any Context. */
    public static void startGuide(Context context, boolean shouldReturnToHome) {
        if (context == null) return;
        Intent intent = new Intent(context, AppLockPermissionGuideActivity.class);
        // NEW_TASK is added only for non-activity contexts, which cannot start an activity without
        // it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_should_back_to_home_act", shouldReturnToHome);
        context.startActivity(intent);
    }

    // ---- Overridable hooks (Template Method) ----

    /** Title text for the guide. Subclasses may override. */
    protected String getTitleText() { return null; }

    /** Subtitle text for the guide. Subclasses may override. */
    protected String getSubtitleText() { return null; }

    /** Checked when usage access gets activated; false continues to the main screen. */
    protected boolean isUsageGranted() { return false; }

    /** Checked after the guide overlay is shown; true finishes this screen. */
    protected boolean isGuideDone() { return false; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_usage_guide_activity);

        Intent intent = getIntent();
        if (intent != null) {
            backButtonSource = intent.getIntExtra("extra_back_btnfrom", -1);
            backPressedSource = intent.getIntExtra("extra_back_pressed_from", -1);
            backToHome = intent.getBooleanExtra("extra_should_back_to_home_act", false);
        }

        // Must run before subtitleView is used below; a missing subtitle view only skips the
        // subtitle text.
        bindViews();

        this.titleView = (TextView) findViewById(R.id.guide_title);
        String titleText = getTitleText();
        // Hook text replaces the layout's title only when non-empty, so the null default keeps the
        // layout text.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        String subText = getSubtitleText();
        if (!TextUtils.isEmpty(subText) && subtitleView != null) {
            subtitleView.setText(subText);
        }

        // Registered for the activity's lifetime; onDestroy unregisters it unless an event already
        // did.
        registerUsageReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterUsageReceiver();
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.guide_back);
        settingsButton = (ImageView) findViewById(R.id.permission_open_btn);
        subtitleView = (TextView) findViewById(R.id.guide_sub_title);

        closeButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.guide_back) {
            requestClose(false);
        } else if (id == R.id.permission_open_btn) {
            showGuide();
        }
    }

    // ---- Permission guide flow ----

    private void showGuide() {
        // Does nothing on devices without usage stats support.
        if (!UsageAccessUtil.supportsUsageStats()) return;

        // Suppress lock-guard during permission grant
        try {
            // Both calls come before settings opens; a failure in markPendingUnlock is ignored so
            // the flow continues.
            AppLockGuard.markPendingUnlock();
        } catch (Exception ignored) {}
        TempLockStore.addSessionUnlocked("com.android.settings");

        // Open settings
        UsageAccessUtil.openUsageAccessSettings(getApplicationContext(), true);

        // Show guide overlay (lazy init)
        if (guideBuilder == null) {
            // The first call builds the overlay with an 800 ms start delay; later calls reuse it.
            guideBuilder = new PermissionGuide.Builder(getApplicationContext(), 1)
                    .setContent(R.string.guide_permission_3)
                    .setFirstName(R.string.guide_second_name)
                    .setButton(R.string.guide_opne_btn)
                    .setFirstAppIcon(R.drawable.g_icon_240)
                    .setSecondAppIcon(R.drawable.g_icon_240)
                    .setDoubleGuide(true)
                    .setFloatTitle(R.string.guide_permission_float_title)
                    .setFloatCloseIcon(R.drawable.ig_collapse_arrow_icon)
                    .setStartDelay(800L);
        }
        guideBuilder.show();

        // The default hook returns false, keeping this screen open behind settings.
        if (isGuideDone()) {
            finish();
        }
    }

    // ---- Close / dismiss ----

    /**
     * Request close of the guide. Shows a confirmation dialog while usage access
     * is not granted.
     */
    protected void requestClose(boolean fromBack) {
        // With access already readable there is nothing to confirm, so the guide closes at once.
        if (UsageAccessUtil.canReadUsageStats(this)) {
            closeGuide(fromBack);
            return;
        }

        if (confirmDialog == null) {
            // The dialog and listener are created once, so the fromBack captured on this first
            // call is the value later clicks pass to closeGuide.
            confirmDialog = new MessageDialog(this);
            confirmDialog.setMessage(R.string.guide_giveup_title);
            confirmDialog.setFirstButtonText(R.string.guide_giveup_cancel);
            confirmDialog.setSecondButtonText(R.string.guide_giveup_ok);
            confirmDialog.setListener(new MessageDialog.ButtonListener() {
                @Override
                public void onFirstClick(MessageDialog dialog) {
                    TrackingDialogHelper.dismiss(dialog);
                    // The first button gives up and closes; the second reopens settings with the
                    // overlay.
                    closeGuide(fromBack);
                }

                @Override
                public void onSecondClick(MessageDialog dialog) {
                    TrackingDialogHelper.dismiss(dialog);
                    showGuide();
                }
            });
        }

        TrackingDialogHelper.show(confirmDialog);
    }

    protected void closeGuide(boolean forceClose) {
        // backToHome additionally goes to the home screen before this screen finishes.
        if (backToHome) {
            AppLockHelper.goToHome(this);
        }
        finish();
    }

    // ---- Usage receiver ----

    private void registerUsageReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying this action string reach the receiver.
        filter.addAction("usagestats_activate");

        if (this.usageReceiver == null) {
            this.usageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) return;
                    receivedUsageEvent = true;
                    if ("usagestats_activate".equals(intent.getAction())) {
                        // Unregistering before anything else makes the receiver act on a single
                        // event.
                        unregisterUsageReceiver();
                        LauncherStatsReporter.reportNamedToggle(
                                "start_page_module", "applock_usage_open", false, true);

                        // On the default false path, the overlay is dropped, a failure toast is
                        // shown and the main screen is opened with an empty source before
                        // finishing; a subclass returning true keeps this screen open.
                        if (!isUsageGranted()) {
                            if (guideBuilder != null) {
                                guideBuilder.dismiss();
                                guideBuilder = null;
                            }
                            showToast(getString(R.string.guide_permission_fail));
                            AppLockMainActivity.start(getApplicationContext(), "", true);
                            finish();
                        }
                    }
                }
            };
        }

        try {
            // From API 33 the flags overload registers with RECEIVER_NOT_EXPORTED so other apps
            // cannot deliver to it; registration errors are swallowed.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(this.usageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.usageReceiver, filter);
            }
        } catch (Exception ignored) {}
    }

    private void showToast(String message) {
        // Posted to the UI thread so it works wherever it is called from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageHelper.show(AppLockPermissionGuideActivity.this, message);
            }
        });
    }

    private void unregisterUsageReceiver() {
        // The field is nulled only after a successful unregister; once nulled, further calls do
        // nothing.
        if (this.usageReceiver != null) {
            try {
                unregisterReceiver(this.usageReceiver);
                this.usageReceiver = null;
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onBackPressed() {
        // Back gets the same confirmation as the close icon, passing true.
        requestClose(true);
    }
}
