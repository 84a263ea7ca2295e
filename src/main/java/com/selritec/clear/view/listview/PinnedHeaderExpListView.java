/*
 * Keeps a separately supplied header view showing the group of the first visible row of this
 * expandable list, and recomputes it on every scroll callback and after every layout.
 * updatePinnedHeader maps the flat position to a group and binds that group's header through the
 * adapter. When the first visible row is the last row of its group, it slides the header up and
 * fades it as the next group reaches the top. Clicking the pinned header toggles its group.
 * setAdapter casts the adapter to JunkGroupAdapter, so any other adapter type throws
 * ClassCastException.
 */
package com.selritec.clear.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.launcher.JunkGroupAdapter;

public class PinnedHeaderExpListView extends ExpandableListView {

    public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private View pinnedHeaderView;
    private JunkGroupAdapter adapter;
    private boolean headerVisible;
    private OnScrollListener scrollListener = null;
    /**
     * Vertical translation applied to the pinned header: zero normally, negative while the next
     * group pushes it up.
     */
    private int headerOffsetY = 0;

    /**
     * Called from both constructors; the null check keeps it from installing a second listener.
     */
    private void initScrollListener() {
        if (scrollListener == null) {
            scrollListener = new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    updatePinnedHeader(firstVisibleItem, false);
                }
            };
            setOnScrollListener(scrollListener);
        }
    }

    public void setPinnedHeaderView(View header) {
        pinnedHeaderView = header;
        if (pinnedHeaderView != null) {
            // A header is present, so the fading edge length is set to zero; requestLayout then
            // leads to onLayout, which positions the header.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Kept as a JunkGroupAdapter so updatePinnedHeader can call bindGroupHeader.
        this.adapter = (JunkGroupAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Exceptions from the superclass layout are discarded so that the header update below
        // still runs.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch(Exception e) {
        }
        if (pinnedHeaderView != null) {
            updatePinnedHeader(getFirstVisiblePosition(), true);
        }
    }

    /**
     * position is a flat list position. headerMeasured is accepted but not read.
     */
    public void updatePinnedHeader(final int position, boolean headerMeasured) {
        long pos = getExpandableListPosition(position);
        final int group = getPackedPositionGroup(pos);
        if (pinnedHeaderView == null) {
            return;
        }
        // The listener is rebuilt on each call so it captures the current group; expandGroup
        // returns false when the group is already expanded, so that case collapses it.
        pinnedHeaderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expanded = expandGroup(group);

                if (!expanded) {
                    PinnedHeaderExpListView.this.collapseGroup(group);
                }
            }
        });

        // Flat position of the next group's header row, or -1 when the list reports none.
        final int childPos = PinnedHeaderExpListView.this
                .getFlatListPosition(PinnedHeaderExpListView.this.getPackedPositionForGroup(group + 1));
        int technique;
        // Technique 0 hides the header when there are no groups or the position is negative.
        // Technique 2 applies when the first visible row sits just above the next group's header.
        // Technique 1 covers every other case.
        if (adapter.getGroupCount() == 0) {
            technique = 0;
        } else if (position < 0) {
            technique = 0;
        } else {
            if (childPos != -1 && position == childPos - 1) {
                technique = 2;
            } else {
                technique = 1;
            }
        }

        switch (technique) {
            case 0:
                headerVisible = false;
                pinnedHeaderView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                adapter.bindGroupHeader(pinnedHeaderView, group, 0xFF);
                headerOffsetY = 0;
                headerVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                if (null == firstView) {
                    headerOffsetY = 0;
                    headerVisible = true;
                    break;
                }
                int top = firstView.getBottom();
                firstView.getHeight();
                int headerHeight = pinnedHeaderView.getHeight();
                int alpha = 0xFF;
                int moveY = 0;
                // the next group's header pushes the pinned header up and fades it
                if (top < headerHeight) {
                    // Example: header height 60 and first row bottom 45 give moveY -15 and alpha
                    // 45*255/60 = 191.
                    moveY = top - headerHeight;
                    alpha = (headerHeight + moveY) * 255 / headerHeight;
                }
                adapter.bindGroupHeader(pinnedHeaderView, group, alpha);
                if (pinnedHeaderView.getY() != moveY) {
                    headerOffsetY = moveY;
                }
                headerVisible = true;
                break;
            default:
                break;
        }

        // Reached only for techniques 1 and 2; technique 0 has already made the header invisible.
        if (headerVisible) {
            pinnedHeaderView.setVisibility(View.VISIBLE);
            pinnedHeaderView.setY(headerOffsetY);
            pinnedHeaderView.invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
