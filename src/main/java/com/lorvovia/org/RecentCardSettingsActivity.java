/*
 * Binds two switches to stored preferences. Each switch is set from CardPreferences before its
 * listener is attached, so loading the saved state does not write it back, and every later toggle
 * is saved at once.
 */
package com.lorvovia.org;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import app.launcher.CardPreferences;
import app.launcher.R;

/**
 * Turns the recent card's photo and clipboard parts on and off.
 */
public class RecentCardSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_card_settings);
        CompoundButton photo = findViewById(R.id.recent_card_settings_photo);
        photo.setChecked(CardPreferences.isPhotoSwitchOn(this));
        photo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Each change is written as it happens; there is no separate save step and no
                // cancel.
                CardPreferences.setPhotoSwitch(RecentCardSettingsActivity.this, checked);
            }
        });
        CompoundButton clipboard = findViewById(R.id.recent_card_settings_clipboard);
        clipboard.setChecked(CardPreferences.isClipboardSwitchOn(this));
        clipboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                CardPreferences.setClipboardSwitch(RecentCardSettingsActivity.this, checked);
            }
        });
    }
}
