/*
 * A LinearLayoutManager, used by default in CommonRecyclerView, that absorbs exceptions thrown by
 * the superclass while scrolling vertically or laying out children, instead of letting them
 * propagate.
 */
package com.selritec.clear.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StableLinearLayoutManager extends LinearLayoutManager {

    public StableLinearLayoutManager(Context context) {
        super(context);
    }

    public StableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            // Reporting 0 tells the RecyclerView that no distance was scrolled for this step.
            return 0;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If layout fails, the exception is dropped and the children keep their last
            // positions.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {

        }
    }
}
