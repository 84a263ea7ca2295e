/*
 * Builds the keypad in code: four horizontal rows of three equal-width TextViews. Each key's
 * character comes from KEYS by its row and column. Each key's touch listener reports down, and up
 * or cancel, to a single listener. The listener returns false, so the key's own touch handling
 * still runs.
 */
package com.telderix.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The in-call keypad: twelve keys (1-9, *, 0, #) in four rows; pressing a key reports its
 * character on touch-down and again on touch-up.
 */
public class DialerPad extends LinearLayout {
    /**
     * The order is the grid read row by row: index row*3+col, so row 3, column 1 is index 10, the
     * '0'.
     */
    private static final String KEYS = "123456789*0#";

    public interface OnPadTouchListener {
        void onPadTouchDown(char c);

        void onPadTouchUp(char c);
    }

    private OnPadTouchListener listener;

    public DialerPad(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public DialerPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final char c = KEYS.charAt(row * 3 + col);
                TextView key = new TextView(context);
                key.setText(String.valueOf(c));
                key.setTextSize(24);
                key.setTextColor(0xffffffff);
                key.setGravity(Gravity.CENTER);
                // A clickable key's onTouchEvent consumes the down event, which keeps the later up
                // or cancel coming to this listener.
                key.setClickable(true);
                // Cancel is reported as an up, so a listener that starts something on down gets a
                // matching end even when the touch is taken away.
                key.setOnTouchListener((v, event) -> {
                    if (listener != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            listener.onPadTouchDown(c);
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            listener.onPadTouchUp(c);
                        }
                    }
                    return false;
                });
                // Width 0 with weight 1 splits each row into three equal columns.
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPadTouchListener(OnPadTouchListener listener) {
        this.listener = listener;
    }
}
