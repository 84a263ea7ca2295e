package com.dalrolin.project_xal.launcher.applock.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check mark that only shows a state: the row around it handles the taps.
 */
public class CommonCheckBox extends CheckBox {

    public CommonCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }
}
