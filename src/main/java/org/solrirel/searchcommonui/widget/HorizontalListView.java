/*
 * Lays adapter items out left to right, each at its natural width, and scrolls them by shifting
 * every child by a horizontal offset instead of using View scrolling. Each measure pass rebuilds
 * the children from the adapter, offering the child already at each position for reuse, and sums
 * their widths into contentWidth. Layout then clamps the offset to that width and places the
 * children. A gesture detector turns drags into offset changes and single taps into item clicks,
 * and the data-set observer asks for a new layout when the data changes.
 */
package org.solrirel.searchcommonui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row: its items sit side by side at their own width, scroll sideways
 * when they overflow, and report taps through the item-click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the content is shifted left; scrollBy and onLayout keep it between 0 and contentWidth
     * minus the view width.
     */
    private int offset;
    private int contentWidth;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            removeAllViewsInLayout();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so dragging left raises the
                // offset and reveals later items.
                scrollBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Matches the tap by x alone; children sit at their adapter position, so i is
                    // also the position passed to the click listener.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void scrollBy(int dx) {
        // E.g. 900 px of items in a 600 px view allows offsets 0 to 300, so a drag of 50 from 280
        // stops at 300; content narrower than the view can't scroll.
        int max = Math.max(0, contentWidth - getWidth());
        int newOffset = Math.max(0, Math.min(max, offset + dx));
        if (newOffset != offset) {
            offset = newOffset;
            requestLayout();
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The old children came from the previous adapter, so they are dropped rather than offered
        // for reuse.
        removeAllViewsInLayout();
        offset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fillChildren(int heightMeasureSpec) {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child at the same index is offered for reuse; if the adapter returns a different
            // view, that view replaces the old one at this index.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, params, true);
            }
            // Width is unspecified, so each item reports its natural width; height follows this
            // view's height spec, less vertical padding, per the item's own height parameter.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                            child.getLayoutParams().height));
        }
        // Drops the children left over after the adapter shrank.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren(heightMeasureSpec);
        int height = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Clamps again after measuring, since a data or size change can shrink contentWidth; when
        // the content is narrower than the view the upper bound is negative, and the max keeps the
        // offset at 0.
        offset = Math.max(0, Math.min(offset, contentWidth - (right - left)));
        int x = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector claims the gesture and the later moves and the lift
        // reach it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
