/*
 * Lays the child views side by side, each one page width apart, and shows one at a time by
 * scrolling this view horizontally so that scrollX equals page times width. onInterceptTouchEvent
 * takes over a sideways drag once it passes the touch slop, and onTouchEvent then moves the row
 * with the finger. On release, onTouchEvent picks a page from the fling speed or from the nearest
 * page edge and calls snapToPage. snapToPage animates with a Scroller and keeps the target in
 * nextPage, and computeScroll reports that page through notifyPageSwitched once the Scroller
 * stops. Both listener kinds hear every settle.
 */
package com.dalrolin.xallauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A row of full-size pages scrolled sideways: a swipe or fling moves to the next page and the
 * listeners hear which page is shown.
 */
public class PagedView extends ViewGroup {
    /**
     * Duration in milliseconds used by snapToPage(int).
     */
    private static final int SNAP_DURATION = 300;

    /** Told when the pages scroll and when a page is switched to. */
    public interface PageSwitchListener {
        void onPageScrolled();

        void onPageScrollEnd();

        void onPageSwitched(View view, int page);
    }

    protected int currentPage;
    /**
     * -1 means no snap is running; otherwise this is the page a running snap will report when
     * computeScroll sees the Scroller stop.
     */
    private int nextPage = -1;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    /**
     * Shared by both touch handlers; it becomes true once the finger has moved more than touchSlop
     * sideways, or at once on a touch that lands while a snap is still running.
     */
    private boolean dragging;
    private PageSwitchListener pageSwitchListener;
    /**
     * ViewPager's listener type is reused so code written against ViewPager can follow these
     * pages; callbacks iterate over a copy, so a listener may remove itself from inside a
     * callback.
     */
    private final ArrayList<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<>();

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        // Four times the system minimum, so only a firm fling skips a page; slower releases settle
        // on the nearest page instead.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
    }

    public void setPageSwitchListener(PageSwitchListener listener) {
        pageSwitchListener = listener;
        if (listener != null) {
            // A new listener hears the current page at once; with no pages, getChildAt returns
            // null, so it receives a null view.
            listener.onPageSwitched(getPageAt(currentPage), currentPage);
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public boolean isPageMoving() {
        // True both during a finger drag and during a snap animation.
        return dragging || !scroller.isFinished();
    }

    /** Shows the page at once, without scrolling to it. */
    public void setCurrentPage(int page) {
        // Stops a running snap so it cannot carry the view on to an older target, and clearing
        // nextPage keeps computeScroll from reporting that target later.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        nextPage = -1;
        // With no pages, currentPage is reset without telling anyone.
        if (getChildCount() == 0) {
            currentPage = 0;
            return;
        }
        // Clamped to the existing pages: with 3 pages, 7 shows page 2 and -1 shows page 0.
        int target = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(target * getPageWidth(), 0);
        notifyPageSwitched(target);
    }

    public void completePendingPageChanges() {
        if (nextPage != -1) {
            setCurrentPage(nextPage);
            nextPage = -1;
        }
    }

    public void snapToPage(int page) {
        snapToPage(page, SNAP_DURATION);
    }

    public void snapToPage(int page, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(page, getChildCount() - 1));
        // Distance from the current scroll to the target's left edge; with width 1080, scrollX
        // 1500 and target 1, dx is -420.
        int dx = target * getPageWidth() - getScrollX();
        nextPage = target;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // When no animation is needed, the view jumps and reports now; otherwise the report waits
        // for computeScroll.
        if (duration <= 0 || dx == 0) {
            scrollTo(target * getPageWidth(), 0);
            nextPage = -1;
            notifyPageSwitched(target);
        } else {
            scroller.startScroll(getScrollX(), 0, dx, 0, duration);
            invalidate();
        }
    }

    protected int getPageWidth() {
        // Measured width includes the padding, matching the r - l step that onLayout uses between
        // pages.
        return getMeasuredWidth();
    }

    private void notifyPageSwitched(int page) {
        // Listeners hear every settle, even one back onto the same page, but the onPageSwitched
        // hook runs only when the page really changed.
        boolean changed = page != currentPage;
        currentPage = page;
        if (pageSwitchListener != null) {
            pageSwitchListener.onPageScrollEnd();
            pageSwitchListener.onPageSwitched(getPageAt(page), page);
        }
        for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
            l.onPageSelected(page);
            l.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        }
        if (changed) {
            onPageSwitched(page);
        }
    }

    /** Called after the shown page changed. */
    protected void onPageSwitched(int page) {
    }

    @Override
    public void computeScroll() {
        // The framework calls this while a redraw is pending; each Scroller step scrolls and asks
        // for another frame, and the first call after the Scroller stops delivers nextPage.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            onScrolled();
            postInvalidateOnAnimation();
        } else if (nextPage != -1) {
            int page = nextPage;
            nextPage = -1;
            notifyPageSwitched(page);
        }
    }

    private void onScrolled() {
        if (pageSwitchListener != null) {
            pageSwitchListener.onPageScrolled();
        }
        int width = getPageWidth();
        if (width > 0) {
            // position is the page whose left edge is at or left of scrollX; with width 1080 and
            // scrollX 1500, position is 1, offset is about 0.39 and the pixel offset is 420.
            int position = getScrollX() / width;
            float offset = (getScrollX() - position * width) / (float) width;
            for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                l.onPageScrolled(position, offset, getScrollX() - position * width);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child is measured exactly to the space inside the padding.
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i starts i widths to the right, which is why scrollTo(page * width) shows that
            // page.
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // After a relayout, such as a size change, the row is re-aligned to the current page
        // unless a snap is still moving it.
        if (scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the children and sends it to
        // onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One tracker per gesture: it is created on the first event and recycled at up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // dx is positive when the finger moves left, which scrolls toward later pages;
                    // the result is clamped between 0 and the last page's left edge.
                    int dx = (int) (lastX - ev.getX());
                    int max = Math.max(0, (getChildCount() - 1) * getPageWidth());
                    scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
                    onScrolled();
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = currentPage;
                if (dragging) {
                    // Units of 1000 give pixels per second; a negative velocity means the finger
                    // moved left, so the next page is chosen.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int width = Math.max(1, getPageWidth());
                    if (Math.abs(velocity) > minFlingVelocity) {
                        target = velocity < 0 ? currentPage + 1 : currentPage - 1;
                    } else {
                        // Rounds to the nearest page: with width 1080, scrollX 1700 gives (1700 +
                        // 540) / 1080 = 2, and scrollX 1500 gives 1.
                        target = (getScrollX() + width / 2) / width;
                    }
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                // A release without a drag snaps back to the current page, and a fling past either
                // end is clamped by snapToPage.
                snapToPage(target);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
