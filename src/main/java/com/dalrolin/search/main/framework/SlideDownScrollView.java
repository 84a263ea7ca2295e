/*
 * Scroll view that reports on each finger lift whether the gesture was a downward slide of more
 * than 50 pixels, measured from where the content was at its top. It observes touches in
 * dispatchTouchEvent without consuming them, so scrolling still goes through the superclass.
 */
package com.dalrolin.search.main.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SlideDownScrollView extends ScrollView {
    private SlideDownScrollView.OnSlideDownListener slideDownListener;
    private float lastY;
    private float downY;
    private boolean interceptedDown;
    private boolean atTopAtMove;

    public SlideDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideDownScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Checked once inflation is done. Any child count other than one fails here with a message
        // naming this class.
        if (this.getChildCount() != 1) {
            throw new RuntimeException(this.getClass().getSimpleName() + ":must only have one child view!");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // canIntercept returns false, so only atTopAtMove decides whether later moves keep
                // downY fixed.
                this.interceptedDown = this.canIntercept();
                this.atTopAtMove = this.isAtTop();
                this.downY = ev.getY();
                this.lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A slide counts once the finger moved down more than 50px from the top
                boolean accept = this.lastY - this.downY > (float) 50;
                // The listener is called on every lift, with false for short or upward gestures.
                if (this.slideDownListener != null) {
                    this.slideDownListener.onSlideDown(accept);
                }
                // Both flags are reset so the next ACTION_DOWN starts a fresh gesture.
                this.atTopAtMove = false;
                this.interceptedDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the content is at the top, downY follows the finger. Once a move finds
                // scrollY at 0, atTopAtMove latches and downY stays fixed. For example, if the top
                // is reached at y=400 and the finger lifts at y=480, the distance is 80, which is
                // over 50, so the slide is accepted.
                if (this.interceptedDown || this.atTopAtMove) {
                    this.lastY = ev.getY();
                } else {
                    this.downY = ev.getY();
                    this.atTopAtMove = this.isAtTop();
                    this.lastY = ev.getY();
                }
        }

        // Every event still reaches the superclass, so normal scrolling and its return value are
        // kept.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        return this.getScrollY() == 0;
    }

    public void setOnSlideDownListener(SlideDownScrollView.OnSlideDownListener dismissListener) {
        this.slideDownListener = dismissListener;
    }

    private boolean canIntercept() {
        return false;
    }

    public interface OnSlideDownListener {
        void onSlideDown(boolean userAccepted);
    }
}
