/*
 * Vertical scrolling and child layout each go through LinearLayoutManager inside a try, so an
 * Exception thrown there stops in this class and does not propagate to the RecyclerView.
 */
package com.lib.notification.nc.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StableLinearLayoutManager extends LinearLayoutManager
{
    public StableLinearLayoutManager(Context context) {
        super(context);
    }

    public StableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        int scrollRange = 0;

        try
        {
            // If this throws, 0 is returned, so the RecyclerView treats the scroll as no movement.
            scrollRange = super.scrollVerticallyBy(dx, recycler, state);
        }
        catch (Exception ex)
        {
            // ignored, no scroll is reported
        }

        return scrollRange;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try
        {
            // A failed layout is dropped, and the children stay as far as the superclass got.
            super.onLayoutChildren(recycler, state);
        }
        catch (Exception ex)
        {
            // ignored
        }
    }
}
