/*
 * A short-lived activity that logs where it was opened from, shows the default-launcher guide, and
 * finishes. It does this both on creation and when an intent is delivered again through
 * onNewIntent. startSetDefault is the static way to open it from any context.
 */
package com.dalrolin.project_xal.launcher.launcherdefault.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.DefaultLauncherUtils;
import app.launcher.GuideEventLogger;

public class SetDefaultActivity extends AppCompatActivity {
    public static void startSetDefault(Context context, int source) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SetDefaultActivity.class);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_from_source",source);
        // Any failure to start is swallowed, so callers get no error.
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleSourceAction();
        DefaultLauncherUtils.showDefaultGuide(this);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent() return the new intent, so the logged source is the new one.
        setIntent(intent);
        handleSourceAction();
        DefaultLauncherUtils.showDefaultGuide(this);

        finish();
    }

    private void handleSourceAction() {
        Intent launchIntent = getIntent();
        // When the source extra is missing, -1 is logged.
        int entrySrc = launchIntent.getIntExtra("extra_from_source", -1);
        GuideEventLogger.click(entrySrc).report();
    }
}
