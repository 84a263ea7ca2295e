/*
 * Builds a pull-to-refresh list screen once per fragment instance and leaves content, loading and
 * paging to subclasses through abstract hooks. onCreateView inflates the shared layout and wires
 * the views and listeners. It then lets the subclass set up its content, adds the exception and
 * loading overlays, and finally calls loadData. Pull-down and pull-up gestures set loadState
 * before calling onRefreshData or onLoadMoreData, so a subclass can tell which request a result
 * belongs to. A scroll listener records the furthest visible position and reports idle scrolling
 * through onScrollIdle.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.elbelix.customize.view.ScrollableTagsView;
import com.elbelix.customize.view.SlideBannerView;
import com.elbelix.customize.view.ThemeUICommonListView;

public abstract class BaseListFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected View contentView;
    protected BaseLoadingIndicatoriew loadingView;
    protected BaseExceptionView exceptionView;
    protected FrameLayout contentLayout;
    protected SmartRefreshLayout refreshLayout;
    protected ThemeUICommonListView listView;
    protected ScrollableTagsView tagsView;
    protected SlideBannerView bannerView;
    // 0: initial, 1: refreshing, 2: loading more
    protected int loadState;
    /**
     * Highest list position the scroll listener has reported as visible; it only grows, because
     * smaller reported positions are ignored.
     */
    protected int maxPosition;
    protected FrameLayout exceptionLayout;
    private boolean dragging;
    /**
     * Emptied by clearPositions; nothing in this class adds entries.
     */
    protected SparseIntArray scrollPositions = new SparseIntArray();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in contentView, so a recreated fragment view gets the same
        // tree back, and setup and loadData run only once per fragment instance.
        if (contentView == null) {
            // Inflated with a null parent, so the root's layout_ attributes are not applied at
            // this point; the container attaches the returned view afterwards.
            contentView = inflater.inflate(ThemeStoreResourceIds.LayoutRes.base_list_fragment, null);
            initViews(contentView);
            // Runs after initViews so subclasses can already use listView and refreshLayout, and
            // before the overlays exist.
            setupContent(contentView);
            initExceptionView();
            initLoadingView();
            // Called last so that loadData may call showLoading or showNetworkError, which need
            // the overlays created just above.
            loadData();
        }
        return contentView;
    }

    private void initViews(View view) {
        loadState = 0;
        exceptionLayout = view.findViewById(ThemeStoreResourceIds.IdRes.exception_layout);
        contentLayout = view.findViewById(ThemeStoreResourceIds.IdRes.theme_ui_common_contentview);
        refreshLayout = view.findViewById(ThemeStoreResourceIds.IdRes.theme_ui_common_smartlayout);
        listView = view.findViewById(ThemeStoreResourceIds.IdRes.theme_ui_common_recycler_view);
        // The tags and banner views come from the list view itself, so listView has to be looked
        // up first.
        tagsView = listView.getScrollableTagsView();
        bannerView = listView.getSlideBannerView();
        listView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // A subclass that returns 0 adds nothing; any other layout id is inflated and attached
        // into contentLayout.
        if (getLayoutId() != 0) {
            layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(getLayoutId(), contentLayout);
        }
        // Header and footer get the same pair of colours: white background and the refresh tip
        // colour for text.
        setHeaderStyle(refreshLayout, ContextCompat.getColor(context, ThemeStoreResourceIds.ColorRes.white), ContextCompat.getColor(context, ThemeStoreResourceIds.ColorRes.refresh_layout_tip_color));
        setFooterStyle(refreshLayout, ContextCompat.getColor(context, ThemeStoreResourceIds.ColorRes.white), ContextCompat.getColor(context, ThemeStoreResourceIds.ColorRes.refresh_layout_tip_color));
    }

    private void initExceptionView() {
        exceptionView = new BaseExceptionView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both overlays share exceptionLayout; the loading view is added after this one, so it is
        // drawn on top of it.
        exceptionLayout.addView(exceptionView, params);
        exceptionView.setTapReload(reloadListener);
        hideException();
    }

    private void initLoadingView() {
        loadingView = new BaseLoadingIndicatoriew(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exceptionLayout.addView(loadingView, params);
        hideLoading();
    }

    protected abstract void setupContent(View view);

    protected abstract int getLayoutId();

    protected abstract void loadData();

    /**
     * SmartRefreshLayout calls this on pull-down; loadState is set to 1 first so the subclass's
     * result handler knows to finish the refresh animation.
     */
    @Override
    public void onRefresh(RefreshLayout it) {
        loadState = 1;
        onRefreshData();
    }

    protected abstract void onRefreshData();

    /**
     * Fires on pull-up; loadState 2 marks the request as a next-page load before the subclass
     * starts it.
     */
    @Override
    public void onLoadMore(RefreshLayout it) {
        loadState = 2;
        onLoadMoreData();
    }

    protected abstract void onLoadMoreData();

    protected abstract void onRetry();

    /**
     * Called when scroll listener detects idle state
     */
    protected void onScrollIdle() {
        // Default implementation - subclasses can override if needed
    }

    protected void showNetworkError() {
        // Passes the current connectivity from AppUtils to the exception view before showing it;
        // unlike showException, this leaves the reload button alone.
        exceptionView.setNetworkStatus(AppUtils.isNetworkConnected(context));
        exceptionView.setVisibility(View.VISIBLE);
    }

    protected void showException() {
        exceptionView.setVisibility(View.VISIBLE);
        // The exception is shown without a reload button, so this overlay gives no way to call
        // onRetry.
        exceptionView.hideReloadButton();
    }

    protected void hideException() {
        exceptionView.setVisibility(View.GONE);
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    protected void setHeaderStyle(SmartRefreshLayout refreshLayout, int backgroundColor, int textColor) {
        // A null layout makes this a no-op instead of failing.
        if (refreshLayout == null) {
            return;
        }
        // Builds a new ClassicsHeader on each call, replacing any earlier header; the colours are
        // given as background first, then text.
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

    protected void clearPositions() {
        scrollPositions.clear();
    }

    /**
     * A tap on the exception overlay's reload action goes straight to the subclass's onRetry.
     */
    protected BaseExceptionView.OnTapReloadListener reloadListener = new BaseExceptionView.OnTapReloadListener() {
        @Override
        public void onTapReload() {
            onRetry();
        }
    };

    /**
     * Added to the list in initViews and removed again in onDestroy.
     */
    private RecyclerScrollListener scrollListener = new RecyclerScrollListener() {
        @Override
        public void onLoadMore() {
            // Triggered from the scroll listener near the list end: marks a next-page load and
            // starts the refresh layout's load-more.
            loadState = 2;
            refreshLayout.autoLoadMore();
        }

        @Override
        public void onDraggingChanged(boolean dragging) {
            BaseListFragment.this.dragging = dragging;
        }

        @Override
        public void onVisiblePosition(int position) {
            // Keeps the running maximum: reported positions 3, 8, 5 leave maxPosition at 8.
            if (position > maxPosition) {
                maxPosition = position;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state reaches onScrollIdle; the dragging and settling states are
            // ignored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollIdle();
            }
        }

        @Override
        public void onScrollEvent() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listView stays null if onCreateView never ran, so the listener is removed only when one
        // was added.
        if (listView != null) {
            listView.removeOnScrollListener(scrollListener);
        }
    }
}
