/*
 * Forwards the launching intent and then finishes itself: when LicenseManager's shouldSkip() is
 * true the intent goes to startGuideWithIntent, otherwise DeepLinkRouter tries to route it and the
 * home screen opens when it returns false.
 */
package com.dalrolin.project_xal.launcher.link;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.DeepLinkRouter;
import app.launcher.HomeLauncher;
import app.launcher.LicenseManager;

public class LauncherLinkActivity extends AppCompatActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (LicenseManager.getInstance(this).shouldSkip()) {
            LicenseManager.startGuideWithIntent(this, intent);
            finish();
            return;
        }

        boolean routed = DeepLinkRouter.tryRouteIntent(this, intent);
        if (!routed) {
            HomeLauncher.startHome(this);
        }
        finish();
    }
}
