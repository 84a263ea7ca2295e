package com.dalrolin.project_xal.launcher.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * The lock-screen gesture without device-admin rights: a black screen during which the system's
 * screen-off timeout is cut short, so the display goes off at once. The user's timeout comes back
 * when the screen goes off or the black screen is touched.
 */
public class VirtualLockScreenActivity extends Activity {
    /** The shortest timeout the system honours. */
    private static final int LOCK_TIMEOUT_MS = 1000;

    private int savedTimeout = -1;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View black = new View(this);
        black.setBackgroundColor(Color.BLACK);
        setContentView(black);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        try {
            savedTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, LOCK_TIMEOUT_MS);
        } catch (Exception e) {
            // no permission to change it: the screen just stays black until touched
            savedTimeout = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        if (savedTimeout > 0) {
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, savedTimeout);
            } catch (Exception ignored) {
                // permission withdrawn meanwhile
            }
        }
        super.onDestroy();
    }
}
