/*
 * The entry screen of the app lock feature. The static start method launches it as a new task,
 * with optional "from" and source extras. The extras are read in onCreate. When the close button
 * is tapped, the screen routes on: to password verification if a password exists, otherwise to the
 * main app lock screen unless opened from settings. The screen always finishes after that tap.
 * canEntry and setCanEntry store a flag in LockPrefs.
 */
package com.dalrolin.project_xal.launcher.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.R;

import app.launcher.LockPrefs;

public class AppLockEntryActivity extends AppCompatActivity implements View.OnClickListener {
    private static String FROM_SOURCE_KEY = "from_source";
    private String source = null;
    private String from;

    /**
     * A null context makes this a no-op. NEW_TASK lets callers without an activity context start
     * it. Empty strings are not stored, so the extras read back as null.
     */
    public static void start(Context context, String from, String fromSource) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, com.dalrolin.project_xal.launcher.applock.activity.AppLockEntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        if (!TextUtils.isEmpty(fromSource)) {
            intent.putExtra(FROM_SOURCE_KEY, fromSource);
        }
        context.startActivity(intent);
    }

    /**
     * Returns true until setCanEntry has stored a value.
     */
    public static boolean canEntry() {
        return LockPrefs.getInstance().getBoolean("key_can_entry", true);
    }

    public static void setCanEntry(boolean canEntry) {
        LockPrefs.getInstance().putBoolean("key_can_entry", canEntry);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_lock_entry);
        findViewById(R.id.applock_entry_close_btn).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");
            source = intent.getStringExtra(FROM_SOURCE_KEY);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.applock_entry_close_btn) {
            // With a password set, verification is opened whatever "from" holds. With none,
            // from="from_setting" opens nothing, and the finish below just closes the screen.
            if (AppLockPasswordInitActivity.isPasswordSet(getApplicationContext())) {
                AppLockVerifyPasswordActivity.startWithFlags(this, "act_entry", "act_main",
                        Intent.FLAG_ACTIVITY_CLEAR_TOP, source);
            } else if (!"from_setting".equals(from)) {
                AppLockMainActivity.start(this, source);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
