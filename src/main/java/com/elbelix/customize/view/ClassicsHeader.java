package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import app.launcher.R;

/**
 * The text line the refresh layout shows above the list while it refreshes.
 */
public class ClassicsHeader extends RefreshLineView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, false);
        setText(R.string.theme_ui_refreshing);
    }

    /** The line does not move with the pull, whatever the style. */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
