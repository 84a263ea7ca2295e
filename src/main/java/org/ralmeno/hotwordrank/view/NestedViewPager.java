/*
 * Lets a pager sit inside a scrolling parent by setting its height to the natural height of the
 * page now shown. Pages must be registered with setPageView at their position; if the current
 * position has none, the pager measures with the height spec it was given.
 */
package org.ralmeno.hotwordrank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager inside a scrolling list: it takes the height of the page it shows.
 */
public class NestedViewPager extends ViewPager {
    private final SparseArray<View> pages = new SparseArray<View>();

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageView(View view, int position) {
        pages.put(position, view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pages.get(getCurrentItem());
        if (page != null) {
            // Measures the page with an unspecified height so it reports its full content height
            // rather than one clipped by the parent.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
