/*
 * setChecked is overridden to compare the old and new state, call through to RadioButton, and tell
 * the single registered listener only on a real change. The view's id is passed along, so one
 * listener can serve several options.
 */
package com.zalrelin.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RadioButton;

/**
 * One choice of a consent dialog; tells its listener whenever it is checked or unchecked.
 */
public class OptionView extends RadioButton {

    public interface OnCheckStateChangeListener {
        void onCheckChanged(int viewId, Checkable view, boolean checked);
    }

    private OnCheckStateChangeListener checkStateChangeListener;

    public OptionView(Context context) {
        super(context);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.checkStateChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Read before super.setChecked changes isChecked; setting the same state twice reports
        // nothing.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && checkStateChangeListener != null) {
            checkStateChangeListener.onCheckChanged(getId(), this, checked);
        }
    }
}
