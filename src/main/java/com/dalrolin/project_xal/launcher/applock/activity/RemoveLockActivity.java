/*
 * Password screen that, after a correct entry, removes one package from LockedAppStore, commits,
 * shows a message naming the app and finishes. The package and app name come from extras read in
 * onLockViewReady, and the title is built from the app name in setupLockView.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.os.Bundle;

import app.launcher.LockedAppStore;
import app.launcher.MessageHelper;

public class RemoveLockActivity extends AppLockPasswordActivity {

    String packageName;
    String appName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLockViewReady() {
        packageName = getIntent().getStringExtra("extra_package_name");
        appName = getIntent().getStringExtra("extra_app_name");
    }

    @Override
    protected void setupLockView() {
        super.setupLockView();
        // The title inserts appName into a string resource, so appName should be read before this
        // runs.
        String title = String.format(getString(2131756207), appName);
        lockView.setActionBarTitleText(title);
        lockView.setMoreBtnVisible(false);
        lockView.setLockImageViewVisible(true);
    }

    @Override
    protected void completeUnlock(int type, String password) {
        LockedAppStore.removeLocked(packageName);
        // The removal is committed before the message shows.
        LockedAppStore.commit();
        String msg = String.format(getString(2131755153), appName);
        MessageHelper.show(this, msg);
        finish();
    }
}
