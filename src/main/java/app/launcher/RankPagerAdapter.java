/*
 * Supplies one RankDetailView page per TopRankCategory to a NestedViewPager. Views are cached by
 * position, rebound on each instantiation, and registered with the pager through setPageView.
 * notifyDataSetChanged is overridden so that the next getCount calls to getItemPosition return
 * POSITION_NONE, forcing the pager to recreate its pages after a data change. Colours reach only
 * newly created views, and the callback reaches pages at their next instantiation.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.viewpager.widget.PagerAdapter;

import org.ralmeno.hotwordrank.view.NestedViewPager;
import org.solrirel.searchprotocol.lib.model.TopRankCategory;

public class RankPagerAdapter extends PagerAdapter {

    private Context context;
    private NestedViewPager pager;

    private List<TopRankCategory> categories = new ArrayList<>();
    /**
     * The cache is keyed by position and cleared in setCategories, because positions then refer to
     * different categories.
     */
    private Map<Integer, RankDetailView> views = new HashMap<>();

    private int normalColor = -1;
    private int selectedColor;

    private RankItemListener listener;
    private boolean fixedSize;

    /**
     * Counts how many getItemPosition calls remain that should report POSITION_NONE.
     */
    private int pendingRefreshCount = 0;

    public RankPagerAdapter(Context context, NestedViewPager pager) {
        this.context = context;
        this.pager = pager;
    }

    private RankDetailView obtainPage(Context context, int position) {
        TopRankCategory category = categories.get(position);
        RankDetailView detailView = views.get(position);
        // Colours are applied only when a view is first created; cached views keep the colours
        // they were made with.
        if (detailView == null) {
            detailView = RankDetailView.create(context);
            detailView.setColors(normalColor, selectedColor);
        }

        // Every instantiation rebinds the page, which re-sorts and re-filters that category's
        // details.
        detailView.bind(category, listener, fixedSize);
        views.put(position, detailView);
        return detailView;
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public void setCategories(List<TopRankCategory> categories) {
        this.categories = categories;
        views.clear();
        notifyDataSetChanged();
    }

    public void setDetailCallback(RankItemListener listener, boolean fixedSize) {
        this.listener = listener;
        this.fixedSize = fixedSize;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container but stays in the cache, so the next
        // instantiateItem at this position reuses it.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one unit: with 3 categories, the first 3 calls after a change return
        // -2 (POSITION_NONE), and later calls fall back to the default.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return -2;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RankDetailView view = obtainPage(this.context, position);
        container.addView(view);
        pager.setPageView(view, position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is set before super runs, so the pager's getItemPosition calls made during
        // super already see it.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

}
