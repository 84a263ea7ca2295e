/*
 * Shows banners as a horizontally paging RecyclerView that loops and advances by itself, with a
 * row of dot indicators below. setBanners pads the list with a copy of the last banner in front
 * and a copy of the first banner at the end, so adapter positions 1..n hold the real banners. A
 * Timer posts a message every 3 seconds to SlideHandler, which smooth-scrolls one page on the
 * handler's thread. When scrolling settles, the scroll listener jumps off either copy to its real
 * twin and moves the selected dot. Dragging, detaching or hiding stops the timer, and settling,
 * attaching or showing restarts it.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.launcher.BannerBean;
import app.launcher.ThemeStoreUtils;
import app.launcher.ThemeStoreResourceIds;
import app.launcher.SlideBannerAdapter;

/**
 * 自定义轮播条
 *
 */
public class SlideBannerView extends FrameLayout {

    /**
     * SlideHandler checks for this message code. The timer waits SCHEDULE_DELAY ms before the
     * first page turn and SCHEDULE_PERIOD ms between later turns.
     */
    private static final int REFRESH_BANNER = 1000;
    private static final long SCHEDULE_DELAY = 3000;
    private static final long SCHEDULE_PERIOD = 3000;

    private Context context;

    private LinearLayout indicatorLayout;

    private RecyclerView recyclerView;

    private SlideBannerAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Zero-based index of the selected dot in indicatorLayout, counted over real banners only;
     * updateIndicator clears this dot before it selects the next one.
     */
    private int currentIndex;

    /**
     * After setBanners this counts the adapter items including the two loop copies, for example 5
     * for 3 banners. It is 1 for a single banner, which keeps auto slide off.
     */
    private int itemCount;

    /**
     * startTimer builds a new one after each stop, because a cancelled Timer or TimerTask cannot
     * be scheduled again.
     */
    private Timer slideTimer;

    private TimerTask slideTask;

    /**
     * It is created with the view, so it handles messages on the looper of the thread that built
     * the view, and it holds the view only through a weak reference.
     */
    private SlideHandler handler = new SlideHandler(this);

    /**
     * True while a timer is scheduled; stopAutoSlide only cancels anything when this flag is set.
     */
    private boolean autoSlideRunning = false;

    public SlideBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(ThemeStoreResourceIds.LayoutRes.theme_ui_slide_banner_view, this);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(ThemeStoreResourceIds.IdRes.slide_banner_view);
        indicatorLayout = findViewById(ThemeStoreResourceIds.IdRes.slide_banner_indicator);

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        int screenWidth = ThemeStoreUtils.getScreenWidth();
        // The banner height is 38% of the screen width: a screen 1080 px wide gives (int) 410.4 =
        // 410 px.
        int height = (int) (screenWidth * 0.38f);
        layoutParams.height = height;
        layoutParams.width = screenWidth;
        recyclerView.setLayoutParams(layoutParams);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SlideBannerAdapter(context);
        recyclerView.setAdapter(adapter);
        // Snaps to one banner per fling, so each settle rests on a whole position, which the
        // idle-state checks below rely on.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
    }

    public int getSlideBannerCount() {
        // Returns the adapter's count, which after setBanners includes any loop copies handed to
        // the adapter.
        return (null == adapter) ? 0 : adapter.getItemCount();
    }

    public void setUserVisibleHint(boolean visible) {
        // Does nothing while this view is not VISIBLE, so a hidden banner never starts its timer
        // from here.
        if (getVisibility() == VISIBLE) {
            if (visible) {
                restartAutoSlide();
            } else {
                stopAutoSlide();
            }
        }
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Restarting on settle means the next automatic turn comes a full delay after
                    // the last scroll.
                    restartAutoSlide();
                    // With 3 banners the positions are [C, A, B, C, A] and itemCount is 5. Resting
                    // on 4 (the copy of A) jumps to 1, and resting on 0 (the copy of C) jumps to
                    // 3, both without animation.
                    int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // jump over the looping copies at both ends
                    if (firstVisibleItemPosition + 1 == itemCount) {
                        firstVisibleItemPosition = 1;
                        SlideBannerView.this.recyclerView.scrollToPosition(firstVisibleItemPosition);
                    } else if (firstVisibleItemPosition == 0) {
                        firstVisibleItemPosition = itemCount - 2;
                        SlideBannerView.this.recyclerView.scrollToPosition(firstVisibleItemPosition);
                    }
                    // The position is now a real one, 1..itemCount-2, which updateIndicator maps
                    // to dot index position - 1.
                    updateIndicator(firstVisibleItemPosition);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // Stopping during a drag keeps the timer from scrolling against the user's
                    // finger.
                    stopAutoSlide();
                    break;
            }
        }
    };

    private void startTimer() {
        if (null == slideTimer)
            slideTimer = new Timer();

        if (null == slideTask) {
            slideTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, so it only posts a message and leaves
                    // the scrolling to the handler.
                    Message msg = new Message();
                    msg.what = REFRESH_BANNER;
                    handler.sendMessage(msg);
                }
            };
        }
        slideTimer.schedule(slideTask, SCHEDULE_DELAY, SCHEDULE_PERIOD);
    }

    public void setOnClickSlideListener(OnSlideClickListener listener) {
        adapter.setClickListener(listener);
    }

    public void setBanners(List<BannerBean> banners) {
        // Dots are made only for two or more banners; a single banner gets none.
        if (banners.size() > 1) {
            createIndicators(banners.size());
        } else {
            clearIndicators();
        }
        // addLoopItems adds to the given list in place, so itemCount on the next line already
        // counts the copies.
        adapter.setItems(addLoopItems(banners));
        itemCount = banners.size();
        // Position 1 is the first real banner, matching dot 0, which createIndicators selects and
        // which currentIndex is reset to.
        recyclerView.scrollToPosition(1);
        currentIndex = 0;
        // A window token exists only while the view is attached; if it is not attached,
        // onAttachedToWindow starts the timer later.
        if (null != getWindowToken()) {
            restartAutoSlide();
        }
    }

    private List<BannerBean> addLoopItems(List<BannerBean> banners) {
        if (banners.size() == 1) {
            return banners;
        }
        BannerBean firstItem = banners.get(0);
        BannerBean lastItem = banners.get(banners.size() - 1);
        // The first banner is appended before the last one is inserted at index 0, so [A, B, C]
        // becomes [C, A, B, C, A].
        banners.add(firstItem);
        banners.add(0, lastItem);
        return banners;
    }

    private void createIndicators(int count) {
        indicatorLayout.removeAllViews();
        for (int ii = 0; ii < count; ii++) {
            ImageView indicator = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int margin = ThemeStoreUtils.dip2px(context, 3);
            layoutParams.setMargins(margin, 0, margin, 0);
            indicator.setLayoutParams(layoutParams);
            if (ii == 0) {
                indicator.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_indicator_selected);
            } else {
                indicator.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_indicator_no_selected);
            }
            indicatorLayout.addView(indicator);
        }
    }

    private void clearIndicators() {
        if (null != indicatorLayout && indicatorLayout.getChildCount() > 0)
            indicatorLayout.removeAllViews();
    }

    private void updateIndicator(int current) {
        // Adapter position 1 is dot 0, because position 0 holds the copy of the last banner.
        int pos = current - 1;
        View view = indicatorLayout.getChildAt(currentIndex);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_indicator_no_selected);
        }
        View newView = indicatorLayout.getChildAt(pos);
        if (newView instanceof ImageView) {
            ((ImageView) newView).setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_indicator_selected);
        }
        currentIndex = pos;
    }

    public void restartAutoSlide() {
        // Stopping first clears the flag, so the check below lets startTimer build a fresh timer
        // and task. With an itemCount of 1 or less the timer stays off.
        stopAutoSlide();
        if (itemCount > 1) {
            if (!autoSlideRunning)
                startTimer();
            autoSlideRunning = true;
        }
    }

    public void stopAutoSlide() {
        if (autoSlideRunning && null != slideTimer) {
            slideTimer.cancel();
            slideTimer = null;
        }
        if (autoSlideRunning && null != slideTask) {
            slideTask.cancel();
            slideTask = null;
        }
        autoSlideRunning = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added only while the view is in a window and is removed on detach, along
        // with the timer.
        recyclerView.addOnScrollListener(scrollListener);
        restartAutoSlide();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoSlide();
        recyclerView.removeOnScrollListener(scrollListener);
    }

    static class SlideHandler extends Handler {

        WeakReference<SlideBannerView> viewRef;

        SlideHandler(SlideBannerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_BANNER) {
                // The next page is one past the fully visible banner; arg1 only carries the target
                // position here.
                msg.arg1 = viewRef.get().layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
                // Past the end, for example 4 + 1 = 5 with an itemCount of 5, it jumps to the
                // first real banner at 1 and then animates on to 2, the second real banner.
                if (msg.arg1 >= viewRef.get().itemCount) {
                    viewRef.get().recyclerView.scrollToPosition(1);
                    msg.arg1 = 2;
                }
                viewRef.get().recyclerView.smoothScrollToPosition(msg.arg1);
            }
        }
    }

    public interface OnSlideClickListener {
        void onItemClick(View view, BannerBean banner, int position);
    }
}
