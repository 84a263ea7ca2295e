package com.lib.notification.commonlib.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A switch that only changes when told: a tap reaches the click listener, which decides.
 */
public class CommonSwitchButton extends Switch {

    public CommonSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
    }

    public void setChecked(boolean checked, boolean animate) {
        if (animate) {
            setChecked(checked);
        } else {
            setChecked(checked);
            jumpDrawablesToCurrentState();
        }
    }
}
