/*
 * HorizontalScrollView that reports each scroll change to a single listener, can have touch
 * scrolling switched off, and slows flings to a quarter of their speed.
 */
package com.dalrolin.search.main.contactn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 对水平滑动的Scrollview进行一些扩展
 */
public class SearchHorizontalScrollView extends HorizontalScrollView {
    /**
     * While false, touches are neither intercepted nor handled and flings are dropped. Calls such
     * as scrollTo and smoothScrollTo still move the view.
     */
    private boolean scrollEnabled = true;
    private ScrollViewListener scrollViewListener = null;

    public SearchHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this returns false without calling super, so touches go to the children
        // or back to the parent.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityX) {
        if (!scrollEnabled) {
            return;
        }
        // The fling velocity is divided by four. For example, 4000 pixels per second becomes 1000.
        super.fling(velocityX / 4);
    }

    public interface ScrollViewListener {
        void onScrolled(SearchHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(SearchHorizontalScrollView.ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setEnableScroll(boolean enable) {
        scrollEnabled = enable;
    }
}
