package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import app.launcher.R;

/**
 * The text line the refresh layout shows below the list while it loads more.
 */
public class ClassicsFooter extends RefreshLineView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, false);
        setText(R.string.theme_ui_loading_more);
    }

    /** The line does not move with the pull, whatever the style. */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
