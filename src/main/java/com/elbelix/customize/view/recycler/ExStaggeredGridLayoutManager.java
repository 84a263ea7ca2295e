/*
 * A staggered grid layout manager that, before each measure pass, marks every item whose span size
 * from spanSizeLookup is greater than 1 as full span, so it stretches across all columns, then
 * measures as usual.
 */
package com.elbelix.customize.view.recycler;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    GridLayoutManager.SpanSizeLookup spanSizeLookup;

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        for (int i = 0; i < getItemCount(); i++) {
            int spanSize = spanSizeLookup.getSpanSize(i);
                if (spanSize > 1) {
                try {
                    // Fetching the view may create or bind it; any failure, including a layout
                    // params cast, is printed and that item is skipped.
                    View child = recycler.getViewForPosition(i);
                    if (child != null) {
                        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                        layoutParams.setFullSpan(true);
                    }
                } catch (Exception e) {e.printStackTrace();}

                    }
            }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    protected ExStaggeredGridLayoutManager() {
        // Passes 0 for both span count and orientation; being protected, it is reachable only from
        // subclasses and this package.
        super(0, 0);
    }

}
