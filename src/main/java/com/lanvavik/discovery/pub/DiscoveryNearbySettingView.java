/*
 * Shows a checkbox bound to a stored int, where 0 means visible and 1 means hidden, and persists
 * changes to it. show loads the box with its listener detached, so loading does not count as a
 * user change. Turning visibility on saves at once. Turning it off builds a confirm dialog through
 * NetworkDialogFactory: the first button's listener saves hidden, and the second re-checks the
 * box. Each save writes the preference, then sends the state to the nearby server on TaskExecutor.
 */
package com.lanvavik.discovery.pub;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.launcher.DiscoveryPrefs;
import app.launcher.NearbyRequests;
import app.launcher.NetworkDialogFactory;
import app.launcher.R;
import app.launcher.RadarTheme;
import app.launcher.TaskExecutor;
import app.launcher.ToggleState;

/**
 * The nearby-people setting: whether the user is shown to the people nearby. Hiding asks first
 * (dialog 6); the choice is sent to the nearby server.
 */
public class DiscoveryNearbySettingView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    /** Set when the confirm dialog was closed with Back. */
    public static boolean backKeyDismissed;

    private CheckBox visibleBox;
    private RadarTheme theme;

    public DiscoveryNearbySettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        visibleBox = (CheckBox) findViewById(R.id.discovery_nearby_setting_visible);
    }

    public void show(RadarTheme theme) {
        this.theme = theme;
        visibleBox.setOnCheckedChangeListener(null);
        // A missing key reads as 0, so the box starts checked (visible) by default.
        visibleBox.setChecked(DiscoveryPrefs.getInt("sp_key_discovery_nearby_setting_is_visible", 0) == 0);
        visibleBox.setOnCheckedChangeListener(this);
        if (theme != null) {
            visibleBox.setTextColor(theme.getColor(0));
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean visible) {
        // The dialog needs both a theme and an Activity context. Without either, hiding is saved
        // directly with no confirmation.
        if (visible || theme == null || !(getContext() instanceof Activity)) {
            save(visible);
            return;
        }
        // Reset before each new dialog, so the flag reflects only this one.
        backKeyDismissed = false;
        new NetworkDialogFactory().createDialog(6, (Activity) getContext(), theme,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        save(false);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Re-checking fires onCheckedChanged with true, which saves visible again,
                        // so cancelling still ends in a save and a server request.
                        visibleBox.setChecked(true);
                    }
                }, null);
    }

    private void save(final boolean visible) {
        DiscoveryPrefs.putInt("sp_key_discovery_nearby_setting_is_visible", visible ? 0 : 1);
        // The background task holds only the application context, not this view or its Activity.
        final Context context = getContext().getApplicationContext();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NearbyRequests.requestNearby(context, 0, visible ? ToggleState.SHOWN : ToggleState.HIDDEN);
            }
        });
    }
}
