/*
 * Password check screen on top of AppLockPasswordActivity that decides where to go after a correct
 * password. The route depends on the from and extra_to extras set by startWithFlags and on whether
 * usage-stats access is granted. Leaving the lock sends the user home unless the screen was opened
 * from the main screen.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.launcher.AppLockReporter;
import app.launcher.AppLockHelper;
import app.launcher.UsageAccessUtil;

public class AppLockVerifyPasswordActivity extends AppLockPasswordActivity {

    public static void start(Context context, String from, String to, String src) {
        startWithFlags(context, from, to, 0, src);
    }

    /**
     * A flags value of 0 adds no flags. from_source is added only when non-empty, so an empty or
     * null src leaves the extra absent.
     */
    public static void startWithFlags(Context context, String from, String to, int flags, String src) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AppLockVerifyPasswordActivity.class);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        intent.putExtra("from", from);
        intent.putExtra("extra_to", to);
        if (!TextUtils.isEmpty(src)) {
            intent.putExtra("from_source", src);
        }
        context.startActivity(intent);
    }


    @Override
    protected void completeUnlock(int type, String password) {
        if ("act_entry".equals(from)) {
            AppLockEntryActivity.setCanEntry(true);
            AppLockReporter.reportAppLockState(
                String.valueOf(false), String.valueOf(true));
        }

        boolean permissionGuide = AppLockPasswordInitActivity.isPasswordSet(getApplicationContext())
            && !UsageAccessUtil.canReadUsageStats(getApplicationContext());
        if (permissionGuide) {
            // goback is true only when the screen was not opened from the main screen and the
            // inherited showPermissionGuide flag is set.
            boolean goback = !"act_main".equals(from) && showPermissionGuide;
            AppLockPermissionGuideActivity.startGuide(this, goback);
        } else if ("act_main".equals(extraTo)) {
            AppLockMainActivity.start(getApplicationContext(), launchSource);
        } else if ("act_permission_guide".equals(extraTo)) {
            AppLockPermissionGuideActivity.startGuide(this,
                !"act_main".equals(from));
        }

        finish();
    }

    @Override
    protected boolean exitLock() {
        // Outside the main flow, leaving the lock also goes to the home screen. The method always
        // reports the exit as handled.
        if (!"act_main".equals(from)) {
            AppLockHelper.goToHome(this);
        }
        finish();
        return true;
    }
}
