/*
 * On the first page only, this ViewPager declines to intercept rightward drags so an enclosing
 * view can take them; on every other page it intercepts like a plain ViewPager. The down point
 * saved on ACTION_DOWN is compared against later MOVE and UP points of the same gesture. Any
 * IllegalArgumentException thrown by the base touch handling is printed and reported as not
 * handled.
 */
package com.velsania.incubator.news.photo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LeftViewPager extends ViewPager {
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private float deltaX;
    private float deltaY;
    /**
     * Compared with raw getX differences, so this is 350 pixels, not dp, and covers more screen on
     * low-density displays.
     */
    private final int swipeThreshold = 350;

    public LeftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The coordinate fields carry state across events of one gesture and are only reset on
            // ACTION_DOWN.
            if (getCurrentItem() == 0) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        downY = ev.getY();

                        deltaX = 0;
                        deltaY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        upX = ev.getX();
                        upY = ev.getY();

                        // on the first page, leave rightward swipes to the parent
                        if (upX > downX) {
                            return false;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        upX = ev.getX();
                        upY = ev.getY();

                        deltaX = Math.abs(upX - downX);
                        deltaY = Math.abs(upY - downY);

                        // Example: down at x=100 and up at x=500 gives deltaX 400, which is over
                        // 350 and rightward, so the release is not intercepted.
                        if (deltaX > swipeThreshold && upX > downX) {
                            return false;
                        }

                        break;
                }
            }

            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }
}
