/*
 * Starts LauncherRouter.launcherClass in a new task over home, copying every extra of its own
 * intent, then finishes at once. A "component" extra can redirect the launch, but only when it
 * parses and the package manager reports that activity as exported. Any error in that check falls
 * back to the launcher class. A failed start is swallowed, and finish still runs.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import app.launcher.LauncherRouter;

public class GobackBridgeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, LauncherRouter.launcherClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        try {
            Intent sourceIntent = getIntent();
            if (sourceIntent != null && sourceIntent.getExtras() != null) {
                intent.putExtras(sourceIntent.getExtras());
                ComponentName component = null;
                try {
                    component = ComponentName.unflattenFromString(
                        sourceIntent.getStringExtra("component"));
                    if (component != null
                        && !getPackageManager().getActivityInfo(component, 0).exported) {
                        component = null;
                    }
                } catch (Exception ignored) {
                    component = null;
                }
                if (component != null) {
                    intent.setComponent(component);
                }
            }
            startActivity(intent);
            overridePendingTransition(-1, -1);
        } catch (Exception ignored) {
        }
        finish();
    }
}
