/*
 * Sets the home layout and wires the settings button to SettingActivity. It adds a
 * VideoListFragment to the list container only on first creation.
 */
package com.telderix.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.telderix.ui.fragment.VideoListFragment;

import app.launcher.R;

/**
 * The call-show home: the catalogue of call videos, with the way to the call-show settings.
 */
public class CallShowMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_show_main_activity);
        findViewById(R.id.call_show_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen through SettingActivity's companion start method.
                SettingActivity.companion.start(CallShowMainActivity.this);
            }
        });
        // On recreation the fragment manager restores the list fragment, so adding it again would
        // put a second list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.call_show_list_container, new VideoListFragment())
                    .commit();
        }
    }
}
