/*
 * ExpandableListView that paints a pinned group header over the top of its rows. After every
 * scroll, updateHeader maps the first visible row to its group and child. It then asks the
 * HeaderAdapter whether that position shows a sticky header, and if so binds, measures and lays
 * out the header view. dispatchDraw paints the header over the children. refresh matches each
 * group's expanded state to its GroupItem selection, then rebinds the header.
 */
package com.dalrolin.project_xal.launcher.applock.widget.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.launcher.GroupItem;

/**
 * Expandable list that keeps the header of the group at the top pinned while its children
 * scroll. Groups open or close as their GroupItem is selected.
 */
public class StickyHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Supplies the pinned header. getHeaderView creates it once, configureHeader rebinds that same
     * view for later groups, and isSticky decides for the first visible position whether it shows;
     * sectionState is always passed as 0 here.
     */
    public interface HeaderAdapter {
        View getHeaderView(int groupPosition);

        void configureHeader(View headerView, int groupPosition);

        boolean isSticky(int groupPosition, int childPosition, int sectionState);
    }

    private ExpandableListAdapter listAdapter;
    private HeaderAdapter headerAdapter;
    private View headerView;
    /**
     * Set only by updateHeader once a header is bound and laid out; dispatchDraw draws the header
     * only while this is true.
     */
    private boolean headerVisible;

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setGroupIndicator(null);
    }

    public void setAdapters(ExpandableListAdapter adapter, HeaderAdapter headerAdapter) {
        this.listAdapter = adapter;
        this.headerAdapter = headerAdapter;
        setAdapter(adapter);
    }

    /** Opens the selected groups, closes the others and rebinds the pinned header. */
    public void refresh() {
        if (listAdapter == null) {
            return;
        }
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            Object group = listAdapter.getGroup(i);
            // Groups that are not GroupItems are always expanded; only a GroupItem that is not
            // selected gets collapsed.
            if (!(group instanceof GroupItem) || ((GroupItem) group).isSelected()) {
                expandGroup(i);
            } else {
                collapseGroup(i);
            }
        }
        updateHeader();
    }

    private void updateHeader() {
        headerVisible = false;
        if (headerAdapter == null || listAdapter == null || listAdapter.getGroupCount() == 0) {
            invalidate();
            return;
        }
        // child is -1 when the first visible row is a group header itself. group is -1 for a null
        // packed position, which leaves the header hidden.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        if (group < 0 || !headerAdapter.isSticky(group, child, 0)) {
            invalidate();
            return;
        }
        if (headerView == null) {
            headerView = headerAdapter.getHeaderView(group);
        } else {
            headerAdapter.configureHeader(headerView, group);
        }
        // Measured to the list's inner width at whatever height it asks for and laid out at 0,0;
        // dispatchDraw then shifts it by the top and left padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        headerVisible = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            headerView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }
}
