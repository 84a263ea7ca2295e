/*
 * Implements a clickable text view that reports its pressed state to a single optional listener on
 * every drawable state change, before the normal state handling runs.
 */
package com.dalrolin.project_xal.launcher.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LegoSearchTextView extends AppCompatTextView {
    private PressListener pressListener;

    public interface PressListener {
        void onPressChanged(boolean pressed);
    }

    public LegoSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
    }

    @Override
    public void drawableStateChanged() {

        // Runs on every drawable state change, not only on press transitions, so the listener can
        // receive the same value several times in a row.
        if (isPressed()) {
            if (pressListener != null) {
                pressListener.onPressChanged(true);
            }
        } else {
            if (pressListener != null) {
                pressListener.onPressChanged(false);
            }
        }

        super.drawableStateChanged();
    }

    /**
     * Holds one listener; setting a new one replaces the old one.
     */
    public void setPressListener(PressListener listener) {
        this.pressListener = listener;
    }

    public void clearPressListener() {
        this.pressListener = null;
    }


}
