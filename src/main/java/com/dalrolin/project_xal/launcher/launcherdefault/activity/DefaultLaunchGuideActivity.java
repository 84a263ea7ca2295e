/*
 * Hosts a SetDefaultGuideView as the whole content, plays its enter animation, and finishes on any
 * of the guide's three actions. The window gets a translucent black background while the activity
 * is resumed, which is cleared on pause and destroy. onStop finishes the activity if it is not
 * already finishing, so the guide does not stay in the back stack once it is hidden.
 */
package com.dalrolin.project_xal.launcher.launcherdefault.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.SetDefaultGuideView;

public class DefaultLaunchGuideActivity extends AppCompatActivity {

    SetDefaultGuideView guideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        guideView = new SetDefaultGuideView(this, true);
        guideView.setOnHomeClickGuideViewListener(new SetDefaultGuideView.GuideActionListener() {
            @Override
            public void onPrimaryClick(View v) {
                finish();
            }

            @Override
            public void onBackPressed(View v) {
                finish();
            }

            @Override
            public void onSecondaryClick(View v) {
                finish();
            }
        });
        setContentView(guideView);
        guideView.playEnterAnimation();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The colour is black with alpha 0x7F, about half opacity, so the screen behind shows
        // through dimmed.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x7F000000));
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once the activity is no longer visible it is closed rather than kept around to be
        // resumed later.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
