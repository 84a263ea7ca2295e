package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter that hands destroyed page views back to createItemView, matched by view type
 * through a RecycleBin.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin mRecycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        mRecycleBin = recycleBin;
        // getViewTypeCount runs here, before any subclass field initialisers. An override must not
        // depend on subclass state and must return at least 1, or setViewTypeCount throws.
        mRecycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are moved to scrap before the pager is told the data changed.
        mRecycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        View view = null;
        // Pages of an ignored type never receive a recycled view, so createItemView gets null for
        // them.
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            view = mRecycleBin.getScrapView(position, viewType);
        }
        // The returned view is added to the container directly, so it must not already have a
        // parent.
        view = createItemView(position, view, container);

        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        // The object returned by instantiateItem is the page view itself.
        return view == o;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        // The type is computed again from the position at destroy time. It must match the type
        // used when the page was created, or the view lands in the wrong scrap.
        int viewType = getItemViewType(position);

        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            mRecycleBin.addScrapView(view, position, viewType);
        }
    }

    /**
     * Returns the number of types of Views that will be created by this adapter.
     * Each type represents a set of views that can be converted in {@link #createItemView(int, View, ViewGroup)}.
     * If the adapter always returns the same type of View for all items, this method should return 1.
     * <p>
     * This method is called once from the constructor.
     *
     * @return The number of types Views that will be created by this adapter
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * @param position The position of the item within the adapter's data set whose view type we
     *                 want.
     * @return An integer representing the type of View. Two Views should share the same type if one
     * can be converted to the other in {@link #createItemView(int, View, ViewGroup)}. Note: Integers must be in the
     * range 0 to {@link #getViewTypeCount()} - 1. {@link AdapterView#ITEM_VIEW_TYPE_IGNORE} can
     * also be returned.
     * @see #getViewTypeCount()
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Create a View for the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose
     *                    view we want.
     * @param convertView The old view to reuse, or null if none is available
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View createItemView(int position, View convertView, ViewGroup parent);
}
