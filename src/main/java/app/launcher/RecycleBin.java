package app.launcher;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * The RecycleBin facilitates reuse of views. It has two levels of storage: ActiveViews and
 * ScrapViews. Views remaining in ActiveViews can be moved to ScrapViews. ScrapViews are old
 * views that could be used by the adapter to avoid allocating views unnecessarily.
 */
@SuppressWarnings("deprecation")
public class RecycleBin {
    /**
     * One SparseArray per view type. Each is keyed by position, and its keys are kept in ascending
     * order.
     */
    private SparseArray<View>[] scrapViews;
    /**
     * Views kept in ActiveViews.
     */
    private View[] activeViews = new View[0];
    /**
     * Unsorted views that can be used by the adapter as a convert view.
     */
    private SparseArray<View> currentScrap;
    /**
     * @see #setViewTypeCount(int)
     */
    private int viewTypeCount;
    /**
     * View types of the views in ActiveViews. Used to put ActiveViews back in the
     * right scrap.
     */
    private int[] activeViewTypes = new int[0];

    /**
     * Returns the scrap view stored for the given adapter position, or else the last
     * view available.
     */
    static View retrieveScrap(SparseArray<View> scrapViews, int position) {
        // An exact position match is preferred, so a page gets back its own old view. Otherwise
        // the entry with the largest key is taken. Either way the view is removed from the array,
        // and an empty array gives null.
        int size = scrapViews.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // For example, with keys {2, 5, 9} and position 4, there is no match, so the view
            // stored at 9 is returned.
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

    /**
     * Sets the number of different types of views placed into the recycler. This enables
     * the ScrapViews {@link SparseArray}[] array to be used.
     *
     * @param viewTypeCount The number of different types of views
     */
    public void setViewTypeCount(int viewTypeCount) {
        // A count below 1 throws. A valid call replaces every scrap array, so any stored views are
        // dropped.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<>();
        }
        this.viewTypeCount = viewTypeCount;
        // With one type, currentScrap is the same array as scrapViews[0], so both single-type
        // paths share storage.
        currentScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * Gets a view from ScrapViews that can be reused, or <code>null</code> if there
     * are no appropriate views.
     */
    View getScrapView(int position, int type) {
        // With one type, the type argument is ignored. Otherwise an out-of-range type, including a
        // negative one, gives null.
        if (viewTypeCount == 1) {
            return retrieveScrap(currentScrap, position);
        } else {
            if (type >= 0 && type < scrapViews.length) {
                return retrieveScrap(scrapViews[type], position);
            }
        }
        return null;
    }

    /**
     * Puts a view into ScrapViews for later use
     */
    void addScrapView(View scrap, int position, int viewType) {
        // Here viewType is not range-checked, so a value outside 0..count-1 throws. A second view
        // at the same position replaces the first.
        if (viewTypeCount == 1) {
            currentScrap.put(position, scrap);
        } else {
            scrapViews[viewType].put(position, scrap);
        }

        // Clears the delegate so a reused view does not keep its previous one. The call only
        // exists from API 14.
        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Move all views remaining in ActiveViews to ScrapViews and clear their
     * stored types.
     */
    void scrapActiveViews() {
        View[] activeViews = this.activeViews;
        int[] activeViewTypes = this.activeViewTypes;

        boolean multipleScraps = viewTypeCount > 1;
        SparseArray<View> scrapViews = currentScrap;

        // Each slot is cleared and its type set to -1 before the recycle check, so views that are
        // not recycled are dropped rather than kept. Scrap is keyed by slot index, not adapter
        // position.
        for (int i = activeViews.length - 1; i >= 0; --i) {
            final View victim = activeViews[i];

            if (victim != null) {
                int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!shouldRecycleViewType(whichScrap)) {
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = this.scrapViews[whichScrap];
                }
                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        pruneScrapViews();
    }

    /**
     * Makes sure that the size of scrapViews does not exceed the size of ActiveViews.
     */
    private void pruneScrapViews() {
        // Every type's scrap is capped at the activeViews length. While activeViews is empty,
        // every scrap array is emptied. For example, size 5 with a cap of 3 removes the two
        // highest keys.
        final int maxViews = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;

        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrap = scrapViews[i];
            final int size = scrap.size();
            final int extras = size - maxViews;
            int index = size - 1;
            for (int j = 0; j < extras; j++) {
                scrap.remove(scrap.keyAt(index--));
            }
        }
    }

    /**
     * Should be overridden if some views shouldn't be recycled.
     */
    protected boolean shouldRecycleViewType(int viewType) {
        // By default every non-negative type is recycled. AdapterView.ITEM_VIEW_TYPE_IGNORE is
        // negative, so it is excluded.
        return viewType >= 0;
    }
}
