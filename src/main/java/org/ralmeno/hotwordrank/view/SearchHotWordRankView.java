/*
 * Stacks a row of text tabs that scrolls sideways over a NestedViewPager fed by a
 * RankPagerAdapter, one tab and one page per category. bindCategories rebuilds the tabs, hands the
 * same list to the adapter and jumps to the first page. Tapping a tab moves the pager, and a page
 * change recolors the tabs, so both point at the same position. Both setters pass the item
 * callback and the nested flag to the adapter together.
 */
package org.ralmeno.hotwordrank.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.launcher.RankItemListener;
import app.launcher.RankPagerAdapter;

import org.solrirel.searchprotocol.lib.model.TopRankCategory;

/**
 * The hot-word ranking: a row of category tabs over a pager with one ranked list per category.
 */
public class SearchHotWordRankView extends LinearLayout {
    private static final int NORMAL_COLOR = Color.parseColor("#FF444444");
    private static final int SELECTED_COLOR = Color.parseColor("#FF7330BF");

    private final LinearLayout tabs;
    private final NestedViewPager pager;
    private final RankPagerAdapter adapter;
    private List<TopRankCategory> categories = new ArrayList<TopRankCategory>();
    private RankItemListener callback;
    private boolean nested;

    public SearchHotWordRankView(Context context) {
        this(context, null);
    }

    public SearchHotWordRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        scroll.addView(tabs);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager = new NestedViewPager(context);
        // The generated id lets the pager's state be saved and restored with the view hierarchy,
        // which Android skips for views that have no id.
        pager.setId(View.generateViewId());
        adapter = new RankPagerAdapter(context, pager);
        adapter.setColors(NORMAL_COLOR, SELECTED_COLOR);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // Re-measures, because NestedViewPager takes its height from the page now shown
                // and pages can differ in height.
                pager.requestLayout();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIsNestedScrollView(boolean nested) {
        this.nested = nested;
        // Sends both values on every call, so the adapter never pairs a new flag with an old
        // callback; before the other setter has run, its value goes as null or false.
        adapter.setDetailCallback(callback, nested);
    }

    public void setHotWordRankCallback(RankItemListener callback) {
        this.callback = callback;
        adapter.setDetailCallback(callback, nested);
    }

    /**
     * Shows the categories; true when there is at least one.
     */
    public boolean bindCategories(List<TopRankCategory> list) {
        // A null list becomes an empty one, which clears every tab, leaves the adapter with no
        // pages and makes the method return false.
        categories = list == null ? new ArrayList<TopRankCategory>() : list;
        tabs.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(categories.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            // Converts 12 dp to pixels; e.g. at density 2.0 each tab gets 24 px of padding on the
            // sides and 12 px above and below.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only moves the pager; the tab colors change in the page listener once the
                    // selection actually changes.
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab);
        }
        adapter.setCategories(categories);
        pager.setCurrentItem(0, false);
        // Called directly because setCurrentItem(0) fires no page-selected event when the pager is
        // already at 0, which would leave the fresh tabs with no highlight.
        selectTab(0);
        return !categories.isEmpty();
    }

    private void selectTab(int position) {
        // Sets a color on every tab, so the previously selected one goes back to normal; a
        // position past the last tab leaves them all normal.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
