package com.telderix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.launcher.R;

/**
 * The guide shown over the system's "display over other apps" setting: the same hand animation
 * as the notification-access guide, with the overlay text.
 */
public class CallShowDrawOverAppGuideActivity extends CallShowNotificationGuideActivity {

    public static void startDelayed(final Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    Intent intent = new Intent(context, CallShowDrawOverAppGuideActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }, 600);
    }

    @Override
    public void bindText() {
        super.bindText();
        if (guideText != null) {
            guideText.setText(R.string.call_show_draw_over_desc);
        }
    }
}
