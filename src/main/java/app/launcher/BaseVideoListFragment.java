/*
 * Builds a pull-to-refresh RecyclerView screen with a video header and entry image once per
 * fragment instance, leaving loading and paging to subclasses through abstract hooks. The order in
 * onCreateView is: find and wire the views, let the subclass set up content, add the exception and
 * loading overlays, then call loadData. Refresh and load-more gestures set loadState before
 * reaching the subclass. The scroll listener records the furthest visible position, passes scroll
 * deltas to onScrolled and idle state to onScrollIdle, and clicks on the video entry go to
 * onVideoEntryClick. showException has a network-error mode with its own reload text and icon.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbelix.customize.view.BaseExceptionView;
import com.elbelix.customize.view.BaseLoadingIndicatoriew;
import com.elbelix.customize.view.ClassicsFooter;
import com.elbelix.customize.view.ClassicsHeader;

public abstract class BaseVideoListFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    protected View contentView;
    protected LayoutInflater layoutInflater;
    protected BaseLoadingIndicatoriew loadingView;
    protected BaseExceptionView exceptionView;
    protected FrameLayout contentLayout;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected ImageView videoEntry;
    // 0: initial, 1: refreshing, 2: loading more
    protected int loadState;
    protected int maxPosition;
    protected FrameLayout exceptionLayout;
    /**
     * Shown and hidden together with exceptionView, so the overlay and its scroll container always
     * share visibility.
     */
    private NestedScrollView exceptionScroll;
    protected Context context;
    protected LinearLayout videoHeader;
    /**
     * Written only by the scroll listener's dragging callback.
     */
    private boolean scrolling;
    protected SparseIntArray scrollPositions = new SparseIntArray();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is kept in contentView, so a recreated fragment view gets the same tree back,
        // and setup and loadData run once per instance.
        if (contentView == null) {
            // Inflated with a null parent, so the root's layout_ attributes are not applied here;
            // the container attaches the returned view afterwards.
            contentView = inflater.inflate(ThemeStoreResourceIds.LayoutRes.base_video_list_fragment, null);
            initViews(contentView);
            // Runs after initViews so subclasses can use recyclerView, refreshLayout and the video
            // views.
            setupContent(contentView);
            initExceptionView();
            initLoadingView();
            // Last, so loadData can already show the loading or exception overlays.
            loadData();
        }
        return contentView;
    }

    private void initViews(View view) {
        loadState = 0;
        exceptionLayout = view.findViewById(ThemeStoreResourceIds.IdRes.exception_layout);
        contentLayout = view.findViewById(ThemeStoreResourceIds.IdRes.theme_ui_common_contentview);
        refreshLayout = view.findViewById(ThemeStoreResourceIds.IdRes.theme_ui_common_smartlayout);
        recyclerView = view.findViewById(ThemeStoreResourceIds.IdRes.base_recyclerview);
        exceptionScroll = view.findViewById(ThemeStoreResourceIds.IdRes.exception_scrollview);
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // A layout id of 0 adds nothing; any other id is inflated and attached into contentLayout.
        if (getLayoutId() != 0) {
            layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(getLayoutId(), contentLayout);
        }
        videoHeader = view.findViewById(ThemeStoreResourceIds.IdRes.video_header);
        videoEntry = view.findViewById(ThemeStoreResourceIds.IdRes.layout_video_entry);
        // Clicks are forwarded to onVideoEntryClick, which does nothing unless a subclass
        // overrides it.
        videoEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideoEntryClick();
            }
        });
        setHeaderStyle(refreshLayout, ContextCompat.getColor(context, ThemeStoreResourceIds.ColorRes.white), ContextCompat.getColor(context, ThemeStoreResourceIds.ColorRes.refresh_layout_tip_color));
        setFooterStyle(refreshLayout, ContextCompat.getColor(context, ThemeStoreResourceIds.ColorRes.white), ContextCompat.getColor(context, ThemeStoreResourceIds.ColorRes.refresh_layout_tip_color));
    }

    protected void onVideoEntryClick() {
    }


    private void initExceptionView() {
        exceptionView = new BaseExceptionView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The exception view is added first and then hidden along with exceptionScroll through
        // hideExceptionView.
        exceptionLayout.addView(exceptionView, params);
        exceptionView.setTapReload(reloadListener);
        hideExceptionView();
    }

    private void initLoadingView() {
        loadingView = new BaseLoadingIndicatoriew(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the exception view in the same container, so the loading view is drawn above
        // it.
        exceptionLayout.addView(loadingView, params);
        hideLoading();
    }

    /**
     * Casts the container's layout params to FrameLayout.LayoutParams, so exceptionLayout must sit
     * inside a FrameLayout; a null layout makes the call do nothing.
     */
    public void adjustExceptionMargin() {
        if (exceptionLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) exceptionLayout.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            // 60 dp is converted to pixels by DensityUtils, so the gap scales with screen density.
            layoutParams.topMargin = DensityUtils.dpToPx(60.0F);
            exceptionLayout.setLayoutParams(layoutParams); // 应用修改后的布局参数
        }
    }

    protected abstract void setupContent(View view);

    protected abstract int getLayoutId();

    protected abstract void loadData();

    /**
     * Pull-down sets loadState 1 before the subclass request so its result handler can finish the
     * refresh.
     */
    @Override
    public void onRefresh(RefreshLayout it) {
        loadState = 1;
        onRefreshData();
    }

    protected abstract void onRefreshData();

    /**
     * Pull-up, or autoLoadMore from the scroll listener, marks a next-page load with loadState 2.
     */
    @Override
    public void onLoadMore(RefreshLayout it) {
        loadState = 2;
        onLoadMoreData();
    }

    protected abstract void onLoadMoreData();

    protected void showVideoEntry() {
        // Changes visibility only when the entry is not already visible.
        if (videoEntry.getVisibility() != View.VISIBLE) {
            videoEntry.setVisibility(View.VISIBLE);
        }
    }

    protected void showException(boolean networkError) {
        // With networkError true, the view is told the network is connected, and the alternate
        // reload text and icon are applied below; with false, the real state comes from AppUtils
        // and the view's current text and icon stay.
        if (networkError) {
            exceptionView.setNetworkStatus(true);
        } else {
            exceptionView.setNetworkStatus(AppUtils.isNetworkConnected(context));
        }
        exceptionView.setVisibility(View.VISIBLE);
        // The scroll wrapper must be shown too, or the exception view stays hidden inside it.
        exceptionScroll.setVisibility(View.VISIBLE);
        if (networkError) {
            exceptionView.setReloadViewText(getString(ThemeStoreResourceIds.StringRes.theme_ui_user_gallary));
            exceptionView.setExceptionIconBackgroundResource(ThemeStoreResourceIds.DrawableRes.theme_ui_exception_icon);
        }
    }

    protected void hideExceptionView() {
        // Hides both the exception view and its scroll wrapper, matching showException.
        exceptionView.setVisibility(View.GONE);
        exceptionScroll.setVisibility(View.GONE);
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    protected abstract void onRetry();

    protected void onScrollIdle() {
    }

    protected void setHeaderStyle(SmartRefreshLayout refreshLayout, int backgroundColor, int textColor) {
        // A null layout makes this a no-op; otherwise a new ClassicsHeader replaces any earlier
        // one, with background colour then text colour.
        if (refreshLayout == null) {
            return;
        }
        RefreshHeader header = new ClassicsHeader(refreshLayout.getContext())
                .setSpinnerStyle(SpinnerStyle.Translate);
        header.setPrimaryColors(backgroundColor, textColor);
        refreshLayout.setRefreshHeader(header);
    }

    protected void setFooterStyle(SmartRefreshLayout refreshLayout, int backgroundColor, int textColor) {
        if (refreshLayout == null) {
            return;
        }
        RefreshFooter footer = new ClassicsFooter(refreshLayout.getContext())
                .setSpinnerStyle(SpinnerStyle.Translate);
        footer.setPrimaryColors(backgroundColor, textColor);
        refreshLayout.setRefreshFooter(footer);
    }

    /**
     * Called when the list scrolls. Override to handle scroll events.
     */
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Default implementation - subclasses can override if needed
    }

    /**
     * Reload taps on the exception overlay go straight to the subclass's onRetry.
     */
    protected BaseExceptionView.OnTapReloadListener reloadListener = new BaseExceptionView.OnTapReloadListener() {
        @Override
        public void onTapReload() {
            onRetry();
        }
    };

    private RecyclerScrollListener scrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            // Near the list end: marks a next-page load and starts the refresh layout's load-more.
            loadState = 2;
            refreshLayout.autoLoadMore();
        }

        @Override
        public void onDraggingChanged(boolean scrolling) {
            BaseVideoListFragment.this.scrolling = scrolling;
        }

        @Override
        public void onVisiblePosition(int position) {
            // Running maximum: reported positions 3, 8, 5 leave maxPosition at 8.
            if (position > maxPosition) {
                maxPosition = position;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state reaches onScrollIdle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollIdle();
            }
        }

        @Override
        public void onScrollChanged(RecyclerView recyclerView, int dx, int dy) {
            // Every scroll delta is handed to the overridable onScrolled of the enclosing
            // fragment.
            super.onScrollChanged(recyclerView, dx, dy);
            BaseVideoListFragment.this.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollEvent() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recyclerView is null if the view was never built, so the listener is removed only when
        // one was added.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }
}
