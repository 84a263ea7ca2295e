/*
 * An EditText whose long press cannot throw: any exception from the standard long-click handling
 * is logged through EventTracker2 with code 847. The press is then reported as handled.
 */
package org.solrirel.searchcommonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.launcher.EventTracker2;

public class SafeEditText extends EditText {
    public SafeEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SafeEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean performLongClick() {
        try {
            return super.performLongClick();
        } catch (Exception e) {
            EventTracker2.trackEventWithDefault(getContext(), 847);
            return true;
        }
    }
}
