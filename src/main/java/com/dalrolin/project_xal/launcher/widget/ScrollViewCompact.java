/*
 * ScrollView that reports every scroll-position change to one optional listener, passing the new
 * and previous offsets.
 */
package com.dalrolin.project_xal.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewCompact extends ScrollView {

    private OnScrollListener scrollListener;

    public ScrollViewCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewCompact(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Called after super so the listener sees the view already scrolled.
            scrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        // Replaces any previous listener; null stops the callbacks.
        this.scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScroll(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
