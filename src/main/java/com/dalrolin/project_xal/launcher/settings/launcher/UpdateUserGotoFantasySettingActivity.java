package com.dalrolin.project_xal.launcher.settings.launcher;

import android.app.Activity;
import android.os.Bundle;

import app.launcher.PagePresenter;

/**
 * Opened from the privacy-update notification: shows the consent page of the current consent mode
 * (PagePresenter), which asks the user to agree to the updated policy and then goes on.
 */
public class UpdateUserGotoFantasySettingActivity extends Activity {
    private PagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PagePresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        presenter.setVisible(hasFocus);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void onBackPressed() {
        if (presenter.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
