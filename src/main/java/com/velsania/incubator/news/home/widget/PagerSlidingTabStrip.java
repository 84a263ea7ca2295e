/*
 * setViewPager links the strip to a pager: it listens for page changes and builds one TextView tab
 * per page inside an inner horizontal LinearLayout. A tab tap sets the pager's current item, which
 * fires onPageSelected and then select, so the highlight follows both taps and swipes. Tabs are
 * not rebuilt on their own, so notifyDataSetChanged must be called again whenever the adapter's
 * pages change.
 */
package com.velsania.incubator.news.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one a page of the pager, titled by the adapter's page titles. A tap on a tab
 * shows its page; the current page's tab is highlighted and scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED = Color.parseColor("#2D7FF9");
    private static final int NORMAL = Color.parseColor("#666666");

    private final LinearLayout tabs;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so with no pager or no adapter the strip is left empty.
        tabs.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // 12 dp of side padding; on a density-3 screen that is 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i, so each tab's click handler selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Highlights the current page right after a rebuild, because onPageSelected does not fire
        // for a page that is already selected.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED : NORMAL);
        }
        // getChildAt gives null for a position outside the tabs, such as -1 or past the last one,
        // and then nothing scrolls.
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab: tab centre minus half the strip width, floored at 0. For example, a
            // tab at left 500 and width 100 in a strip 400 wide scrolls to 500 - 200 + 50 = 350.
            smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2), 0);
        }
    }
}
