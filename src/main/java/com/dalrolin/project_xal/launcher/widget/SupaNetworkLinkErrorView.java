/*
 * Error view that replaces its parent's content with another layout and styles the refresh view
 * from attributes: a normal text color and an optional background resource. Clicks still go
 * through the inherited onClick and refresh listener.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.launcher.AttrIds;

/**
 * Error view whose refresh button color and background can be set through attributes.
 */
public class SupaNetworkLinkErrorView extends NetworkLinkErrorView {


    private SupaRefreshTextView refreshTextView;

    private int pressColor = 0xff2dbae7;
    private int pressBackgroundRes = -1;

    public SupaNetworkLinkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, AttrIds.StyleableAttrs.SupaNetworkLinkErrorView);
        if (a != null) {
            pressColor = a.getColor(1, 0xff2dbae7);
            // -1 means no background attribute, so the view keeps its own background.
            pressBackgroundRes = a.getResourceId(0, -1);
        }
        a.recycle();

        LayoutInflater.from(context).inflate(2131493341, this);

        // The cast requires the view with this id in the inflated layout to be a
        // SupaRefreshTextView.
        refreshTextView = (SupaRefreshTextView) findViewById(2131297542);
        refreshTextView.setOnClickListener(this);
        refreshTextView.setPressColor(pressColor);
        if (pressBackgroundRes != -1) {
            refreshTextView.setBackgroundResource(pressBackgroundRes);
        }
    }
}
