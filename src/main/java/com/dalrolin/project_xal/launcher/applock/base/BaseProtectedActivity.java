/*
 * Base activity that sends the user to the password verify screen whenever it comes back from the
 * stopped state while the app lock is active and a lock password has been set. Subclasses name a
 * guide key, which decides whether an extra is added to that request. The from_source extra is
 * read once, in onCreate.
 */
package com.dalrolin.project_xal.launcher.applock.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrolin.project_xal.launcher.applock.activity.AppLockPasswordInitActivity;
import com.dalrolin.project_xal.launcher.applock.activity.AppLockVerifyPasswordActivity;

import app.launcher.AppLockGuard;

public abstract class BaseProtectedActivity extends AppCompatActivity {

    public String fromSource = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSource = getIntent().getStringExtra("from_source");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        boolean lockActive = false;
        try {
            // Any exception from the lock check leaves lockActive false, so no verify screen is
            // opened.
            lockActive = AppLockGuard.isLockActive();
        } catch (Exception ignored) {
        }
        if (AppLockPasswordInitActivity.isPasswordSet(this.getApplicationContext()) && lockActive) {
            Intent intent = new Intent(this.getApplicationContext(), AppLockVerifyPasswordActivity.class);
            String guideKey = getGuideKey();
            // Only the permission-guide key adds an extra, stored under the key's own name with
            // the value false.
            if ("act_permission_guide".equals(guideKey)) {
                intent.putExtra(guideKey, false);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
    }

    public abstract String getGuideKey();
}
