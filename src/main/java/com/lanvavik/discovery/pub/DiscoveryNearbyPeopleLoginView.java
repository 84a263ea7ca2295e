/*
 * Holds a login button and a disclaimer accept button, both found once the layout is inflated.
 * Clicks are routed through onClick to the callbacks set by the owner. The locked state is not
 * kept in the view: isLocked reads the stored confirm flag each time, and accepting hands the
 * confirmation to RadarHelper, hides the accept button and tells the disclaimer callback.
 */
package com.lanvavik.discovery.pub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.DiscoveryPrefs;
import app.launcher.R;
import app.launcher.RadarHelper;
import app.launcher.RadarTheme;

/**
 * Asks for a login before the nearby-people radar is used. Until its disclaimer is accepted the
 * view is locked: Back does not close it.
 */
public class DiscoveryNearbyPeopleLoginView extends LinearLayout implements View.OnClickListener {
    private View imgBgLeftView;
    private TextView loginButton;
    private TextView acceptButton;
    private DisclaimerCallback disclaimerCallback;
    private View.OnClickListener loginCallback;

    public DiscoveryNearbyPeopleLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up only here, so show and setLoginViewTouchEnable need inflation to
        // have finished first, or they meet null fields.
        imgBgLeftView = findViewById(R.id.discovery_login_img_left);
        loginButton = (TextView) findViewById(R.id.discovery_login_button);
        acceptButton = (TextView) findViewById(R.id.discovery_disclaimer_accept);
        loginButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
    }

    /**
     * nearby tells whether the nearby radar is the current one; leftWidth is the width of the
     * left image; type is why the login is asked for.
     */
    public void show(RadarTheme theme, boolean nearby, int leftWidth, int type) {
        // Without a theme, the buttons keep their inflated colors. With one, only color 0 is used
        // for both.
        if (theme != null) {
            loginButton.setTextColor(theme.getColor(0));
            acceptButton.setTextColor(theme.getColor(0));
        }
        // The accept button appears only while the stored confirm flag is 0, so a user who has
        // already accepted sees just the login button.
        acceptButton.setVisibility(isLocked() ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void setDiscoveryDisclaimerCallback(DisclaimerCallback callback) {
        disclaimerCallback = callback;
    }

    public void setOnLoginCallback(View.OnClickListener callback) {
        loginCallback = callback;
    }

    public View getImgBgLeftView() {
        return imgBgLeftView;
    }

    public void setLoginViewTouchEnable(boolean enable) {
        loginButton.setEnabled(enable);
    }

    /**
     * A missing key reads as 0, so a fresh install counts as locked; any nonzero value unlocks.
     */
    public boolean isLocked() {
        return DiscoveryPrefs.getInt("discovery_disclaimer_confirm", 0) == 0;
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton) {
            RadarHelper.saveDisclaimerConfirmed(true);
            acceptButton.setVisibility(GONE);
            if (disclaimerCallback != null) {
                disclaimerCallback.onAccepted();
            }
        } else if (v == loginButton && loginCallback != null) {
            loginCallback.onClick(v);
        }
    }

    public interface DisclaimerCallback {
        void onAccepted();
    }
}
