/*
 * Inflates the loading layout into this FrameLayout when it is constructed, then looks up the
 * layout's progress bar, loading text and icon views.
 */
package com.telderix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.launcher.CallShowResourceIds;

public class BaseLoadingIndicatoriew extends FrameLayout {

    private Context context;
    private LayoutInflater inflater;
    private ProgressBar progressBar;
    private TextView loadingText;
    private ImageView loadingIcon;

    public BaseLoadingIndicatoriew(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BaseLoadingIndicatoriew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Both constructors run this, and the inflater is created from the stored context on first
        // use.
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        View loadingView = inflater.inflate(CallShowResourceIds.Layouts.call_show_loading_layout, this);
        // The ProgressBar is looked up by the loading_text id, so each cast depends on the layout
        // giving these ids the matching view types.
        progressBar = (ProgressBar) loadingView.findViewById(CallShowResourceIds.Ids.loading_text);
        loadingText = (TextView) loadingView.findViewById(CallShowResourceIds.Ids.tv_loading);
        loadingIcon = (ImageView) loadingView.findViewById(CallShowResourceIds.Ids.loading_src);
    }

}
