package org.zenverel.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.launcher.LaunchIntentHelper;

/**
 * Shows a permission guide in an activity of its own, where a floating window is not wanted; a
 * tap on the guide closes it.
 */
public class PermissionGuideActivity extends Activity {
    private static PermissionGuide.Builder pending;

    public static void start(Context context, PermissionGuide.Builder builder) {
        pending = builder;
        LaunchIntentHelper.start(context, new Intent(context, PermissionGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionGuide.Builder builder = pending;
        pending = null;
        if (builder == null) {
            finish();
            return;
        }
        setContentView(builder.build(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
    }
}
