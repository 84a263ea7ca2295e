package com.dalrolin.project_xal.launcher.applock.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off switch of a settings row.
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
