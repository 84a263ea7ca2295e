/*
 * Settings screen for the app lock. It binds rows from a layout, sends every tap to the one
 * onClick dispatcher, and shows the stored lock settings in those rows. onCreate reads the
 * optional from_source extra and the saved relock mode. onResume rereads the lock type each time
 * the screen returns, so the two checkboxes and the advanced block follow changes made in other
 * screens. A tap either opens another lock activity, flips a LockSettings flag and mirrors it into
 * its row, or opens a popup or dialog that is built once and reused.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.applock.widget.ApusPreference;
import com.dalrolin.project_xal.launcher.applock.widget.customview.CommonCheckBox;

import app.launcher.AppLockGuard;
import app.launcher.AppLockReporter;
import app.launcher.DialogUtils3;
import app.launcher.LockPrefs;
import app.launcher.LockSettings;
import app.launcher.MessageDialog;
import app.launcher.OptionPopup;
import app.launcher.PopupUtils;
import app.launcher.RecoveryHelper;
import app.launcher.TempLockStore;

public class AppLockSettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private View changePasswordView;
    private View resetPasswordView;

    private ApusPreference gpResetPreference;

    private CommonCheckBox lockEnabledBox;
    private CommonCheckBox lockDisabledBox;


    /**
     * Row that opens the relock choice popup; it is also the anchor the popup is positioned
     * against.
     */
    private View relockOptionsAnchor;
    private TextView relockSummaryText;

    private LinearLayout advancedOptionsLayout;
    private ApusPreference stealthModePref;
    private ApusPreference vibrateModePref;


    private ApusPreference hideIconPref;


    /**
     * Null until the relock row is first tapped, then kept and reused, so its listener is attached
     * only once.
     */
    private OptionPopup relockPopup;


    /**
     * Built on the first tap of the hide-icon row and kept, so later taps show the same dialog
     * instance.
     */
    private MessageDialog hideIconDialog;
    /**
     * A null context is ignored and nothing is launched.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, AppLockSettingActivity.class));
    }

    /**
     * Passed on to AppLockEntryActivity when the icon is hidden; stays null when the launching
     * intent had no from_source extra.
     */
    private String fromSource = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views by id, and refreshRelockSummary
        // needs the relockSummaryText that initViews assigns.
        setContentView(2131492899);
        fromSource = getIntent().getStringExtra("from_source");
        initViews();
        refreshRelockSummary();
    }

    /**
     * Maps the stored relock mode to a summary string, using 0 when the key is absent. Any value
     * other than 0 or 1 leaves the layout's text as is. The popup writes 1 for its first option
     * and 0 for its second.
     */
    private void refreshRelockSummary() {
        int mode = LockPrefs.getInstance().getInt(
            "key_relock_options", 0);
        switch (mode) {
            case 0:
                relockSummaryText.setText(getString(2131755127));
                break;
            case 1:
                relockSummaryText.setText(getString(2131755156));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLockModeViews();
    }

    /**
     * Lock type 0 checks the disabled box and shows the advanced block; type 1 checks the enabled
     * box and hides that block. Any other type leaves the boxes and the block unchanged.
     */
    private void refreshLockModeViews() {
        int lockType = LockSettings.getLockType();
        switch (lockType) {
            case 0:
                lockEnabledBox.setChecked(false);
                lockDisabledBox.setChecked(true);
                break;
            case 1:
                lockEnabledBox.setChecked(true);
                lockDisabledBox.setChecked(false);
                break;
        }

        // The summary of the reset row is the recovery question text from RecoveryHelper.
        gpResetPreference.setSummary(RecoveryHelper.getRecoveryQuestion(this));

        int lockType2 = LockSettings.getLockType();
        switch (lockType2) {
            case 0:
                // The stealth and vibrate rows are refreshed only while they are visible; under
                // type 1 they keep whatever state they last had.
                stealthModePref.setChecked(LockSettings.isStealthMode());
                vibrateModePref.setChecked(LockSettings.isVibrateEnabled());
                advancedOptionsLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                advancedOptionsLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void initViews() {
        backButton =  findViewById(2131296458);


        changePasswordView =  findViewById(2131296467);
        resetPasswordView =  findViewById(2131296469);

        gpResetPreference =  findViewById(2131296464);

        lockEnabledBox = (CommonCheckBox)  findViewById(2131296466);
        lockDisabledBox = (CommonCheckBox)  findViewById(2131296468);

        relockOptionsAnchor =  findViewById(2131296460);
        relockSummaryText =  findViewById(2131296461);

        advancedOptionsLayout =  findViewById(2131296462);
        stealthModePref =  findViewById(2131296463);
        vibrateModePref =  findViewById(2131296459);


        hideIconPref =  findViewById(2131296465);


        // All eight rows share this activity as listener, so onClick tells them apart by view id;
        // the ids here must match its branches.
        backButton.setOnClickListener(this);
        changePasswordView.setOnClickListener(this);
        resetPasswordView.setOnClickListener(this);
        relockOptionsAnchor.setOnClickListener(this);
        hideIconPref.setOnClickListener(this);
        stealthModePref.setOnClickListener(this);
        vibrateModePref.setOnClickListener(this);
        gpResetPreference.setOnClickListener(this);

        // Any check listener on these rows is removed, so state changes come only from the click
        // handlers, which write LockSettings before updating the row.
        stealthModePref.setOnCheckedChangeListener(null);
        vibrateModePref.setOnCheckedChangeListener(null);
        hideIconPref.setOnCheckedChangeListener(null);
        // The hide-icon row is always shown checked; tapping it opens a confirmation dialog rather
        // than unchecking it.
        hideIconPref.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == 2131296458) {
            finish();

        } else if (id == 2131296467) {
            // Changing the password passes mode 2 to the init screen; resetting it passes mode 1.
            AppLockPasswordInitActivity.startInitFromSource(this, 2);

        } else if (id == 2131296469) {
            AppLockPasswordInitActivity.startInitFromSource(this, 1);

        } else if (id == 2131296464) {
            // Marks a pending unlock before leaving for the reset screen. Any exception is dropped
            // so the reset screen still starts, with request code 100.
            try { AppLockGuard.markPendingUnlock(); } catch (Exception ignored) {}
            AppLockGpResetActivity.startForResult(this,
                100,
                2, null, null);

        } else if (id == 2131296460) {

            // A second tap on the relock row closes the open popup instead of reopening it.
            boolean showing = relockPopup != null && relockPopup.isShowing();
            if (showing) {
                relockPopup.dismiss();
            } else {
                showRelockPopup();
            }


        } else if (id == 2131296463) {
            toggleStealthMode();

        } else if (id == 2131296459) {
            toggleVibrateMode();

        } else if (id == 2131296465) {
            showHideIconDialog();
        }
    }

    private void showHideIconDialog() {
        if (hideIconDialog == null) {
            hideIconDialog = new MessageDialog(this);
            hideIconDialog.setListener(new MessageDialog.ButtonListener() {
                @Override public void onFirstClick(MessageDialog dialog) {
                    DialogUtils3.dismissSafely(dialog);
                }
                // Confirming dismisses the dialog, blocks entry, opens the entry screen with
                // "from_setting" and the stored source, reports the new state, then closes this
                // screen.
                @Override public void onSecondClick(MessageDialog dialog) {
                    DialogUtils3.dismissSafely(dialog);
                    AppLockEntryActivity.setCanEntry(false);
                    AppLockEntryActivity.start(AppLockSettingActivity.this,
                        "from_setting", fromSource);
                    AppLockReporter.reportAppLockState(
                        String.valueOf(true), String.valueOf(false));
                    finish();
                }
            });
            hideIconDialog.setMessage(2131756588);
            hideIconDialog.setFirstButtonText(android.R.string.cancel);
            hideIconDialog.setSecondButtonText(2131756596);
        }
        DialogUtils3.showSafely(hideIconDialog);
    }

    /**
     * Negates the stored value, not the row's state, so the store and the row end up equal even if
     * the row was stale.
     */
    private void toggleStealthMode() {
        boolean enabled = LockSettings.isStealthMode();
        LockSettings.setStealthMode(!enabled);
        stealthModePref.setChecked(!enabled);
    }

    private void toggleVibrateMode() {
        boolean enabled = LockSettings.isVibrateEnabled();
        LockSettings.setVibrateEnabled(!enabled);
        vibrateModePref.setChecked(!enabled);
    }

    private void showRelockPopup() {
        // Built once. The first option stores mode 1 and the second stores mode 0.
        if (relockPopup == null) {
            View contentView = View.inflate(this, 2131493272, null);
            int wrap = LinearLayout.LayoutParams.WRAP_CONTENT;
            relockPopup = new OptionPopup(contentView, LinearLayout.LayoutParams.MATCH_PARENT, wrap, true);
            relockPopup.setListener(new OptionPopup.OptionPopupListener() {
                @Override
                public void onFirstOptionSelected(String title) {
                    applyOption(1, title);
                }
                @Override
                public void onSecondOptionSelected(String title) {
                    applyOption(0, title);
                }
                // Shared by both options: dismiss the popup, show the chosen option's title as the
                // summary, commit the mode, then clear TempLockStore's temporary entries.
                private void applyOption(int mode, String title) {
                    PopupUtils.dismissPopup(relockPopup);
                    if (relockSummaryText != null) {
                        relockSummaryText.setText(title);
                    }

                    LockPrefs.getInstance().commitInt(
                        "key_relock_options", mode);
                    TempLockStore.clearTempLocked();
                }
            });
        }

        View anchor = relockOptionsAnchor;
        // With no anchor view the popup is not shown.
        if (anchor != null) {
            // Shown over the anchor, shifted up by its height
            PopupUtils.showPopupDown(relockPopup, anchor, 0, -anchor.getHeight());
        }
    }
}
