/*
 * Authorization module with a single crash report item. Its state is read from CrashReportPrefs
 * when the view is built. Turning the item on saves true and marks it selected, while turning it
 * off goes through the base confirmation dialog, with this module's own title and message, and
 * saves false only if the user denies.
 */
package com.dalrolin.project_xal.launcher.settings.informationauthorize.view;

import androidx.appcompat.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AuthorizeItem;
import app.launcher.CrashReportPrefs;

@SuppressLint("LongLogTag")
public class UserCrashReportPrivacyView extends BaseModuleAuthorizeView {

    public UserCrashReportPrivacyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCrashReportPrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base constructor has created titleView and adapter.
        initViews();
    }

    private void initViews() {
        titleView.setText(R.string.user_crash_report_privacy_title);

        List<AuthorizeItem> items = new ArrayList<>();
        // The application context is used for every preference read and write in this view.
        boolean enabled = CrashReportPrefs.isCrashReportEnabled(getContext().getApplicationContext());
        // The list holds only this item, showing the stored state.
        items.add(new AuthorizeItem("key_crash_report_privacy",
                                                getString2(R.string.module_crash_report), enabled));
        adapter.setItems(items);
    }

    @Override
    public String getDialogTitle() {
        return getString2(R.string.crash_report_authorization_alert_dialog_title);
    }

    @Override
    public String getDialogMessage() {
        return getString2(R.string.crash_report_authorization_alert_dialog_msg);
    }

    @Override
    public void onItemSelected(View itemView, int position, AuthorizeItem item) {
        super.onItemSelected(itemView, position, item);
        // The preference is saved before the adapter shows the item as on.
        CrashReportPrefs.setCrashReportEnabled(getContext().getApplicationContext(), true);
        adapter.updateSelection(position, true);
    }

    /**
     * 用户拒绝授权
     * */
    @Override
    public void onAuthorizationDenied(int position, AuthorizeItem item) {
        // super clears the item in the adapter, then the preference is set to false.
        super.onAuthorizationDenied(position, item);
        CrashReportPrefs.setCrashReportEnabled(getContext().getApplicationContext(), false);
    }
}
