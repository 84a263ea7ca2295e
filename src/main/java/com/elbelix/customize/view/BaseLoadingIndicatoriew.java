/*
 * Loading indicator frame that inflates its layout into itself and looks up the progress bar, text
 * and icon views once at construction; it offers no methods for changing them.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.launcher.ThemeStoreResourceIds.IdRes;
import app.launcher.ThemeStoreResourceIds.LayoutRes;

public class BaseLoadingIndicatoriew extends FrameLayout {
    private Context context;
    private LayoutInflater inflater;
    private TextView tvLoading;
    private ImageView loadingIcon;
    private ProgressBar progressBar;
    public BaseLoadingIndicatoriew(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BaseLoadingIndicatoriew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Attaching to this places the layout's root inside this frame, so the lookups below
        // search its children.
        View view     = inflater.inflate(LayoutRes.theme_ui_loading_layout, this);
        progressBar   = view.findViewById(IdRes.loading_text);
        tvLoading     = view.findViewById(IdRes.tv_loading);
        loadingIcon   = view.findViewById(IdRes.loading_src);
    }
}
