/*
 * Builds a vertical guide panel by inflating a fixed layout into itself and binding its text
 * views, button and checkbox. The checkbox starts checked. Callers attach a click listener to the
 * open button and read the checkbox state through isQuickViewEnabled.
 */
package com.velsania.incubator.news.buzz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.AppRes;

public class NewsDetailQuickViewGuideLayout extends LinearLayout {

    public TextView rememberMeText;
    public TextView enableHintText;
    public TextView settingsHintText;
    public TextView openQuickViewButton;
    private SmoothCheckBox enableCheckBox;
    private Context context;


    public NewsDetailQuickViewGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public NewsDetailQuickViewGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, AppRes.ContentLayout.contents_ui_layout_news_detail_quick_view_guide, this);
        bindViews();
    }

    private void bindViews() {
        rememberMeText = (TextView) findViewById(AppRes.ContentId.txt_view_remember_me);
        enableHintText = (TextView) findViewById(AppRes.ContentId.txt_view_quick_view_enable_hint);
        settingsHintText = (TextView) findViewById(AppRes.ContentId.txt_view_quick_view_settings_hint);
        openQuickViewButton = (TextView) findViewById(AppRes.ContentId.btn_open_quick_view);
        enableCheckBox = (SmoothCheckBox) findViewById(AppRes.ContentId.check_box_enable_quick_view);
        // Because the box is checked by default, isQuickViewEnabled returns true until the user
        // unchecks it.
        enableCheckBox.setChecked(true);
    }

    public void setOnQuickViewEnableMenuClickListener(View.OnClickListener onClickListener) {
        // findViewById returns null if the layout lacks this id. In that case the listener is
        // silently dropped.
        if (openQuickViewButton != null) {
            openQuickViewButton.setOnClickListener(onClickListener);
        }
    }

    public boolean isQuickViewEnabled() {
        if (enableCheckBox != null) {
            return enableCheckBox.isChecked();
        }
        // Reports disabled when the layout has no checkbox.
        return false;
    }

}
