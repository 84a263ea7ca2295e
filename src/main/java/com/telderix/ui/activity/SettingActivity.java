/*
 * Shows a settings screen with one on/off option stored through SettingsPrefs, and its icon
 * mirrors the stored value. Tapping the option row flips both the stored flag and the icon, and
 * the title bar's first menu finishes the screen. getCachedView memoizes findViewById results in
 * viewCache, and Companion.start opens the screen.
 */
package com.telderix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

import app.launcher.CallShowResources;
import app.launcher.SettingsPrefs;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.core.content.ContextCompat;

public final class SettingActivity extends BaseCallShowActivity implements View.OnClickListener {

    /**
     * A static holder that gives callers SettingActivity.companion.start(context).
     */
    public static final Companion companion = new Companion(null);
    /**
     * Maps view id to View, created lazily on the first getCachedView call.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return CallShowResources.Layout2.activity_setting;
    }

    @Override
    protected void initViews() {
        titleBar.setThirdMenuVisible(false);

        ((LinearLayout) getCachedView(CallShowResources.Ids.layout_trun_setting)).setOnClickListener(this);
        titleBar.setFirstMenuOnClickListener(this);
        updateTitle(getString(CallShowResources.Strings.call_show_setting));
        titleBar.setTitleColor(ContextCompat.getColor(this, CallShowResources.Colors.white));
        // The icon starts from the stored value, not from a default.
        updateIcon(SettingsPrefs.isEnabled(this));
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, so neither branch acts on it.
        Integer vId;
        if (v != null) {
            vId = v.getId();
        } else vId = null;

        int settingLayoutId = CallShowResources.Ids.layout_trun_setting;
        if (vId == null || vId != settingLayoutId) {
            int backLayoutId = CallShowResources.Ids.view_first_layout;
            // The activity is also the first-menu listener, so the screen finishes only when the
            // clicked view's id equals view_first_layout.
            if (vId != null && vId == backLayoutId) {
                finish();
            }
        } else {
            this.initLayout();
        }

    }

    private final void initLayout() {
        boolean isEnabled = SettingsPrefs.isEnabled(this);
        // Flips the icon and the stored flag to the same negated value. If the stored value is
        // true, the icon switches to off and false is saved.
        updateIcon(!isEnabled);
        SettingsPrefs.setEnabled(this, !isEnabled);
    }

    private final void updateIcon(boolean isEnabled) {
        ImageView turnIcon;
        if (isEnabled) {
            turnIcon = (ImageView) this.getCachedView(CallShowResources.Ids.iv_turn);
            turnIcon.setImageResource(CallShowResources.Drawables.call_show_turn_on_icon);
        } else {
            turnIcon = (ImageView) this.getCachedView(CallShowResources.Ids.iv_turn);
            turnIcon.setImageResource(CallShowResources.Drawables.call_show_turn_off_icon);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {

    }

    /**
     * start adds no FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an Activity.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intent intent = new Intent(context, SettingActivity.class);
            context.startActivity(intent);
        }
    }

    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null lookup result is stored too, but because get returns null again, the next call
        // searches the view tree once more.
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

}
