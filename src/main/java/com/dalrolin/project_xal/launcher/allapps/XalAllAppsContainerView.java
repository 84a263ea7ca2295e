/*
 * Extends the launcher's all-apps container with drawer behaviour. It reruns refreshLayout when
 * the measure specs or the orientation change, and it keeps an ad banner that slides in or out
 * with list scrolling and search. It also reports show and hide events and refreshes the tools bar
 * fragment on launcher state changes. Touches and long clicks pass through only while the
 * AllAppsSheetController from getOperatorAnimHelper is in particular states, and app-list changes
 * made while that controller is in state 4 post a short delayed message that snaps it to state 12.
 * As a drag source, animateBack moves the dragged view toward the drag object's x and y, while its
 * other drag callbacks do nothing.
 */
package com.dalrolin.project_xal.launcher.allapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolin.xallauncher.DragLayer;
import com.dalrolin.xallauncher.Launcher;
import com.dalrolin.xallauncher.R;
import com.dalrolin.xallauncher.allapps.AllAppsContainerView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AdEventBuilder;
import app.launcher.AllAppsAdBanner;
import app.launcher.AllAppsSheetController;
import app.launcher.AnimatorUtil;
import app.launcher.AllAppsEntry;
import app.launcher.ComponentUserKey;
import app.launcher.DensityUtils;
import app.launcher.DragCallbacks;
import app.launcher.DropTarget;
import app.launcher.LauncherCallbacks;
import app.launcher.LorvoViaConfig;
import app.launcher.WeakHandler3;

@SuppressLint("LongLogTag")
public class XalAllAppsContainerView extends AllAppsContainerView
        implements DragCallbacks, AllAppsSheetController.AllAppsSheetListener {


    /**
     * last width specs.
     */
    private int lastWidthSpec;

    /**
     * last height specs.
     */
    private int lastHeightSpec;

    /**
     * current scroll hint.
     */
    private AllAppsAdBanner scrollHint;

    /**
     * Minimum scroll distance that moves the scroll hint.
     */
    private final int scrollThreshold;

    /**
     * Tool Bar.
     */
    private AllAppsToolsBarFragment toolsBarFragment;

    /**
     * operator anim helper.
     */
    private AllAppsSheetController operatorAnimHelper;

    /**
     * current screen orientation.
     */
    private int orientation;

    /**
     * All apps container view.
     * @param context context.
     * @param attrs attrs.
     */
    public XalAllAppsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XalAllAppsContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Recording the starting orientation lets onConfigurationChanged act only on a real
        // change.
        orientation = context.getResources().getConfiguration().orientation;
        // At density 3 this is 6 px, so scroll steps of 6 px or less leave the banner alone.
        scrollThreshold = DensityUtils.dpToPx(context, 2);
        // This handler receives the delayed refresh message posted by scheduleRefresh.
        refreshHandler = new ScrollRefreshHandler(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipping unchanged specs keeps repeated measure passes from rerunning refreshLayout; the
        // fields start at 0, so the first measure with a nonzero spec always refreshes.
        if (widthMeasureSpec != lastWidthSpec || heightMeasureSpec != lastHeightSpec) {
            lastWidthSpec = widthMeasureSpec;
            lastHeightSpec = heightMeasureSpec;
            // This runs before super.onMeasure so that the same measure pass sees whatever
            // refreshLayout changes.
            refreshLayout();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            refreshLayout();
        }
    }

    @Override
    public boolean isDragEnabled() {
        return this.launcher.isDragEnabled();
    }

    @Override
    public void animateBack(DropTarget.DragObject item) {
        DragLayer dragLayer = this.launcher.getDragLayer();
        Rect from = new Rect();
        dragLayer.getDescendantRect(item.view, from);
        Rect to = new Rect(item.x, item.y, 0, 0);
        to.width();
        from.width();

        // Moves the dragged view from its current rect in the drag layer to a rect whose top-left
        // corner is the drag object's x and y.
        dragLayer.animateView(item.view,
                from,
                to,
                1f,
                1f,
                1f,
                1f,
                1f,
                100,
                new DecelerateInterpolator(2f),
                AnimatorUtil.DEFAULT_INTERPOLATOR,
                null,
                0,
                null);
    }

    @Override
    public boolean acceptsItem(DropTarget.DragObject item) {
        // Only AllAppsEntry items may be dropped here.
        return item.dragInfo instanceof AllAppsEntry;
    }

    @Override
    public void updateDragBounds(Rect bounds) {
        // The bounds go to the drag layer, keyed by this view.
        this.launcher.getDragLayer().setDragBounds(this, bounds);
    }

    public void setup(LauncherCallbacks launcherCallbacks) {
        // Drag callbacks reach this view only after setup has registered it.
        launcherCallbacks.addDragListener(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The banner is built once, around adContainer.
        if (this.scrollHint == null) {
            this.scrollHint = new AllAppsAdBanner(adContainer);
        }
        this.appsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The banner slides only while an ad is loaded and the step exceeds
                // scrollThreshold: with a 6 px threshold, dy = 10 slides it in, dy = -10 slides it
                // out and dy = 4 does nothing.
                if (scrollHint != null && scrollHint.hasAd()) {
                    if (Math.abs(dy) > scrollThreshold) {
                        if (dy > 0) {
                            scrollHint.slideIn();
                        } else {
                            scrollHint.slideOut();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLauncherStateChanged(Launcher launcher,
                                       boolean animated,
                                       boolean animate,
                                       Bundle args) {
        super.onLauncherStateChanged(launcher, animated, animate, args);
        // The search bar stays disabled through every state change until showApps enables it
        // again.
        getSearchBar().setEnabled(false);
        if (this.toolsBarFragment == null) {
            // The tools bar is looked up by its tag once and cached; if it is not found yet, the
            // lookup is retried on the next state change.
            this.toolsBarFragment = (AllAppsToolsBarFragment) this.launcher.getSupportFragmentManager()
                    .findFragmentByTag("allapps_tools_bar");
        }
        if (this.toolsBarFragment != null) {
            this.toolsBarFragment.refresh();
        }
    }


    @Override
    public void showApps() {
        Context context = this.getContext();
        // The page-show event goes out before super.showApps and the ad-position event after it,
        // both with id 304.
        AdEventBuilder.pageShow(context, 304).send();
        super.showApps();
        AdEventBuilder.adPositionShow(context, 304).send();
        getSearchBar().setEnabled(true);

    }

    @Override
    public void hideApps() {
        super.hideApps();
        // The duration event is sent after the apps are hidden, with the same id 304.
        AdEventBuilder.pageShowDuration(getContext(), 304).send();
    }



    /**
     * Get the current operation animation auxiliary class
     */
    public AllAppsSheetController getOperatorAnimHelper() {
        // Created on first call, and registered as this view's scroll listener and with this view
        // exactly once. dispatchTouchEvent and onLongClick read the field directly, so they expect
        // this to have run.
        if (this.operatorAnimHelper == null) {
            this.operatorAnimHelper = new AllAppsSheetController(this);
            setComputeScrollListener(this.operatorAnimHelper);
            this.operatorAnimHelper.addListener(this);
        }
        return this.operatorAnimHelper;
    }


    /**
     * Returns whether the AppsRecyclerView is already scrolled to the top.
     */
    public boolean isAtTop() {
        // canScrollVertically(-1) is false when nothing lies above, which means the list is at its
        // top.
        return !this.appsRecyclerView.canScrollVertically(-1);
    }


    @Override
    public void applyInsets(Rect systemInsets, Rect appsListPadding, Rect searchBarPadding) {
        super.applyInsets(systemInsets, appsListPadding, searchBarPadding);

        // The tools bar container may be absent, in which case its padding is left untouched.
        View toolsBarContainer = findViewById(R.id.tools_bar_container);
        if (toolsBarContainer != null) {
            Resources resources = getResources();
            int defaultPadding = resources.getDimensionPixelOffset(R.dimen.dp_14);
            int paddingBottom = defaultPadding;
            // A search bar inset halves the base gap before the inset is added: if dp_14 resolves
            // to 42 px and the inset is 30 px, the bottom padding is 21 + 30 = 51 px, and with no
            // inset it is 42 px.
            if (searchBarPadding.bottom > 0) {
                paddingBottom = defaultPadding / 2;
            }
            paddingBottom += searchBarPadding.bottom;

            // Only the bottom padding changes; the other three sides are kept.
            toolsBarContainer.setPadding(toolsBarContainer.getPaddingLeft(),
                    toolsBarContainer.getPaddingTop(),
                    toolsBarContainer.getPaddingRight(),
                    paddingBottom);
        }

    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the state is neither 4 nor 2, super is never called, so no child view sees the
        // event.
        int currentState = operatorAnimHelper.getState();

        // touch events are only dispatched in states 4 and 2
        return (currentState == 4 || currentState == 2)
                && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onLongClick(View v) {
        // Long clicks reach the default handling only in state 2, a narrower set than the states
        // that let touches through.
        return operatorAnimHelper.getState() == 2 && super.onLongClick(v);
    }

    @Override
    public void onResult(String filter, ArrayList<ComponentUserKey> result) {
        super.onResult(filter, result);
        // Search results push the banner out and cancelling the search brings it back; both rely
        // on scrollHint having been set in onFinishInflate.
        this.scrollHint.slideOut();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        this.scrollHint.slideIn();
    }


    static class ScrollRefreshHandler extends WeakHandler3<XalAllAppsContainerView> {

        ScrollRefreshHandler(XalAllAppsContainerView xalAllAppsContainerView) {
            super(xalAllAppsContainerView);
        }

        @Override
        protected void onMessage(XalAllAppsContainerView view, Message msg) {
            super.onMessage(view, msg);
            // Only message 100 is handled, the same message that scheduleRefresh posts.
            if (msg.what == 100) {
                AllAppsSheetController helper = view.operatorAnimHelper;
                // The state is checked again at delivery because it may have left 4 during the 10
                // ms delay; prepareForShow(true) runs before snapToState(12).
                if (helper != null && helper.getState() == 4) {
                    helper.prepareForShow(true);
                    helper.snapToState(12);
                }
            }
        }
    }

    private Handler refreshHandler;


    @Override
    public void clearSearchResults() {
        super.clearSearchResults();
        // Clearing the search results and each change to the app list below schedule the same
        // refresh.
        scheduleRefresh();
    }


    @Override
    public void setApps(List<AllAppsEntry> list) {
        super.setApps(list);
        scheduleRefresh();
    }


    @Override
    public void addApps(List<AllAppsEntry> apps) {
        super.addApps(apps);
        scheduleRefresh();
    }


    @Override
    public void removeApps(List<AllAppsEntry> apps) {
        super.removeApps(apps);
        scheduleRefresh();
    }


    @Override
    public void updateApps(List<AllAppsEntry> apps) {
        super.updateApps(apps);
        scheduleRefresh();
    }



    private void scheduleRefresh() {
        // Nothing is scheduled before the sheet controller exists or while it is outside state 4.
        if (this.operatorAnimHelper != null
                && this.operatorAnimHelper.getState() == 4) {
            // Removing any pending message before posting collapses a burst of list changes:
            // setApps followed by addApps within 10 ms leaves one message and one snap.
            refreshHandler.removeMessages(100);
            refreshHandler.sendEmptyMessageDelayed(100, 10);
        }
    }


    /**
     * These drag callbacks leave the events they receive unhandled by this view.
     */
    @Override
    public void onDragStart(DropTarget.DragObject item, PointF point) {

    }

    @Override
    public void onAttached(DragCallbacks dragLogic) {

    }


    @Override
    public void onDragEnd() {

    }

    @Override
    public void onDragCancelled(DropTarget.DragObject item) {

    }


    @Override
    public void onDragMove(DropTarget.DragObject item) {

    }


    @Override
    public void onDragExit(DropTarget.DragObject item) {

    }


    @Override
    public void onOpened() {
        // Opening, closing and settling are each forwarded to the recycler view.
        this.appsRecyclerView.onSheetOpened();
        // On open, an ad loads only if the banner exists, its container is visible and the flag is
        // on.
        if (this.scrollHint != null && this.adContainer.getVisibility() == View.VISIBLE
                && LorvoViaConfig.isFlag3Enabled()) {
            this.scrollHint.loadAd();
        }
    }

    @Override
    public void onClosed() {
        this.appsRecyclerView.onSheetClosed();
        // Closing hides the container and drops the ad, so a later onOpened loads an ad only if
        // something else has made the container visible again.
        this.adContainer.setVisibility(View.GONE);
        if (this.scrollHint != null) {
            this.scrollHint.removeAd();
        }
    }

    @Override
    public void onSettled() {
        this.appsRecyclerView.onSheetSettled();
    }
}
