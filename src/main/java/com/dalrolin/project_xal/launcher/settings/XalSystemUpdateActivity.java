/*
 * About screen showing a fixed version string, a close button and three rows. Each row first
 * reports its choice through SettingsReporter, then opens the privacy policy URL, the terms URL or
 * the feedback flow.
 */
package com.dalrolin.project_xal.launcher.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wx.widget.ListItem;

import app.launcher.AppIntents;
import app.launcher.FeedbackHelper;
import app.launcher.IconFontText;
import app.launcher.LicenseManager;
import app.launcher.ListItemHelper;
import app.launcher.SettingsReporter;

public class XalSystemUpdateActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492912);
        TextView versionName = findViewById(2131297967);
        versionName.setText(getVersionName());
        ImageView closeButton = findViewById(2131298065);
        closeButton.setOnClickListener(this::onCloseClicked);
        closeButton.setImageDrawable(IconFontText.createIcon(2131755832, 2131100336));
        // Each row is built with its click handler, and the rows are added to the container in
        // this order.
        ListItem privacyPolicy = ListItemHelper.create(this).setIcon(2131231614).setTitle(2131756625).setItemClickListener(this::onPrivacyClicked);
        ListItem termsOfService = ListItemHelper.create(this).setIcon(2131231615).setTitle(2131756628).setItemClickListener(this::onTermsClicked);
        ListItem feedback = ListItemHelper.create(this).setIcon(2131231609).setTitle(2131756621).setItemClickListener(this::onFeedbackClicked);
        ViewGroup container = findViewById(2131297236);
        ListItemHelper.addToContainer(container, 0.0f, 1.0f, 0, 72, privacyPolicy, termsOfService, feedback);
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onPrivacyClicked(View v) {
        SettingsReporter.reportAboutSystems("privacy_policy");
        AppIntents.openUriString(this, LicenseManager.getPrivacyUrl());
    }

    private void onTermsClicked(View v) {
        SettingsReporter.reportAboutSystems("terms_of_service");
        // Terms of service opens the URL returned by getUserPrivacyUrl.
        AppIntents.openUriString(this, LicenseManager.getUserPrivacyUrl());
    }

    private void onFeedbackClicked(View v) {
        SettingsReporter.reportAboutSystems("feedback_email");
        FeedbackHelper.sendFeedback(this);
    }

    private String getVersionName() {
        // A fixed string, not read from the package info, so it does not follow the installed
        // package's version.
        return "V 1.2.3.5009";
    }
}
