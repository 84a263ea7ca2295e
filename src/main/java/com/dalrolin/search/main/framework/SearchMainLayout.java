/*
 * Root layout that lets one KeyEventCallback see back-key and touch events before its children do.
 * Back key down and up are offered to the callback, and the event stops here when it returns true.
 * Every other key, and any back event it declines, goes through normal dispatch. Touch events
 * likewise stop here only when onDispatchTouch returns true.
 */
package com.dalrolin.search.main.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SearchMainLayout extends LinearLayout {
    private KeyEventCallback keyEventCallback;

    public SearchMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchMainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.keyEventCallback != null) {
            boolean handled = false;
            int keyCode = event.getKeyCode();
            int action = event.getAction();
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (KeyEvent.ACTION_UP == action) {
                    // Back events with any action other than up or down leave handled false and
                    // fall through to the superclass.
                    handled = this.keyEventCallback.onBackKeyUp();
                } else if (action == KeyEvent.ACTION_DOWN) {
                    handled = this.keyEventCallback.onBackKeyDown();
                }
            }

            if (handled) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.keyEventCallback != null && this.keyEventCallback.onDispatchTouch(event)) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Passing null restores plain dispatch for both keys and touches.
     */
    public void setKeyEventUpCallBack(KeyEventCallback callBack) {
        this.keyEventCallback = callBack;
    }

    public interface KeyEventCallback {
        boolean onDispatchTouch(MotionEvent event);

        boolean onBackKeyUp();

        boolean onBackKeyDown();
    }
}
