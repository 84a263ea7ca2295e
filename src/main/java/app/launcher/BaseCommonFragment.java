/*
 * Base fragment that builds a shared screen: a pull-to-refresh layout around a vertical list, an
 * error view with tap-to-reload, an outline view and an animated tip label, with a subclass layout
 * inflated into the content area. onCreateView builds all of this once and caches the root, so
 * later calls return the same view. Refresh and load-more gestures and taps on the error view go
 * to the abstract onRefreshEvent, onLoadMoreEvent and onReload hooks. Subclasses add their content
 * in setupContent and start loading in initData, which runs last.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.news.base.BaseExceptionView;
import com.velsania.incubator.news.buzz.widget.ClassicsFooter;
import com.velsania.incubator.news.buzz.widget.ClassicsHeader;
import com.velsania.incubator.news.photo.widget.NewsFeedOutlineView;
import com.velsania.incubator.news.photo.widget.recycle.WrapContentLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.recyclerview.widget.SimpleItemAnimator;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class BaseCommonFragment extends Fragment {

    protected Context context;
    protected SmartRefreshLayout refreshLayout;
    protected RefreshHeader headerView;
    protected RefreshFooter footerView;
    protected RecyclerView recyclerView;
    protected View rootView;
    protected LoadMoreScrollListener scrollListener;
    protected LayoutInflater inflater;
    protected BaseExceptionView exceptionView;
    protected LinearLayout rootLayout;
    protected FrameLayout contentView;
    protected String name;

    protected long lastTime = 0L;

    private TextView tipView;
    private NewsFeedOutlineView outlineView;

    /**
     * Routes the error view's tap-to-reload to the abstract onReload.
     */
    protected BaseExceptionView.OnReloadListener reloadListener = new BaseExceptionView.OnReloadListener() {
        @Override
        public void onReload() {
            BaseCommonFragment.this.onReload();
        }
    };

    protected abstract void setupContent(View topView);
    protected abstract void onRefreshEvent(RefreshLayout refreshLayout);
    protected abstract void onLoadMoreEvent(RefreshLayout refreshLayout);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the color lookups and the error view built in onCreateView, so onAttach must
        // run before the view is created.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is built only once; when the fragment's view is recreated, the cached tree
        // is returned as it is and none of the setup below, initData included, runs again.
        if (rootView == null) {
            // Stored before bindViews, which inflates the subclass layout with this field.
            this.inflater = inflater;
            rootView = inflater.inflate(AppRes.layout.contents_ui_common_base_fragment_layout, null);

            bindViews(rootView);

            // Must follow bindViews, which sets contentView; the error view is added after the
            // subclass layout, so it is the last child of the frame and is drawn on top of it.
            initExceptionView();
            initRecyclerView(rootView);
            // Runs after the list and refresh layout are set up, so subclasses can use
            // recyclerView and refreshLayout here; outlineView is still null at this point, so
            // showOutlineView and hideOutlineView work only after the next call.
            setupContent(rootView);
            bindOutlineView(rootView);

            // Called last, once every view and listener exists.
            initData();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    protected void showExceptionView() {
        exceptionView.setVisibility(View.VISIBLE);
    }

    protected void hideExceptionView() {
        exceptionView.setVisibility(View.GONE);
    }

    protected void showOutlineView() {
        outlineView.setVisibility(View.VISIBLE);
    }

    protected void hideOutlineView() {
        outlineView.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    private void bindViews(View topView) {
        tipView = topView.findViewById(AppRes.id.update_tip_tv);
        rootLayout = topView.findViewById(AppRes.id.news_ui_common_base_llyt);
        contentView = topView.findViewById(AppRes.id.content_ui_common_contentview);

        // A layout id of 0 means there is no subclass content; otherwise the layout is inflated
        // and attached into contentView. getContentLayoutId is called twice, so it must return the
        // same value each time.
        if (getContentLayoutId() != 0) {
            inflater.inflate(getContentLayoutId(), contentView);
        }

        // For right-to-left languages the whole root layout is mirrored.
        if (CommonUtils.isRtlLanguage(getActivity())) {
            rootLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    private void initRecyclerView(View topView) {
        recyclerView = topView.findViewById(AppRes.id.content_ui_common_recycleview);
        refreshLayout = topView.findViewById(AppRes.id.content_ui_common_smartlayout);
        // headerListener and footerListener are set by field initializers, so they already exist
        // when this runs from onCreateView.
        refreshLayout.setOnRefreshListener(headerListener);
        refreshLayout.setOnLoadMoreListener(footerListener);
        // The header and the footer both get white as the first color and the refresh title color
        // as the second.
        setHeaderStyle(refreshLayout, ColorResolver.getColor(context, AppRes.color.white), ColorResolver.getColor(context, AppRes.color.refresh_layout_title_color));
        setFooterStyle(refreshLayout, ColorResolver.getColor(context, AppRes.color.white), ColorResolver.getColor(context, AppRes.color.refresh_layout_title_color));

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Tells RecyclerView that changes in adapter content do not change the list's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        ( (SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setNestedScrollingEnabled(false);
        // The scroll listener is given the same footerListener that the refresh layout uses for
        // load-more.
        scrollListener = new LoadMoreScrollListener(refreshLayout, footerListener, 1);
        recyclerView.addOnScrollListener(scrollListener);

        if (scrollListener != null) {
            // Checks once right away, before any scrolling, against the list as it stands now.
            scrollListener.checkLoadMore(recyclerView);
        }
    }

    private void initExceptionView() {
        exceptionView = new BaseExceptionView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The error view fills the whole content area.
        contentView.addView(exceptionView, layoutParams);
        exceptionView.setTapReload(reloadListener);

        // Starts hidden; subclasses show it with showExceptionView.
        hideExceptionView();
    }

    private void bindOutlineView(View topView) {
        outlineView = topView.findViewById(AppRes.id.content_ui_common_newsfeedoutlineview);
    }

    /**
     * Forwards the layout's refresh callback to onRefreshEvent, passing the layout through;
     * footerListener does the same for load-more.
     */
    private OnRefreshListener headerListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            onRefreshEvent(refreshLayout);
        }
    };

    private OnLoadMoreListener footerListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            onLoadMoreEvent(refreshLayout);
        }
    };

    /**
     * Does nothing until bindViews has found the tip view.
     */
    protected void showTip(String tip) {
        if (tipView != null) {
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);

            // Both axes scale from 0.9 to 1.2 and back to 1.0 over 500 ms on an
            // accelerate-decelerate curve.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat ("scaleX",  0.9f, 1.2f, 1.0f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat ("scaleY", 0.9f, 1.20f, 1.0f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(tipView, pvhX, pvhY).setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the animation ends, the tip stays another 1000 ms before it is hidden,
                    // so it shows for about 1.5 s in all; with no root view to post on, it is
                    // hidden at once.
                    if (rootView != null) {
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipView.setVisibility(View.GONE);
                            }
                        }, 1000);

                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }

    protected void setHeaderStyle(SmartRefreshLayout smartRefreshLayout, int accentColor, int primaryDarkMinusColor) {
        if (smartRefreshLayout == null){
            return;
        }

        // Each call builds a new header and replaces both the layout's header and the headerView
        // field; a null layout is ignored and leaves headerView unchanged.
        headerView = new ClassicsHeader(smartRefreshLayout.getContext()).setSpinnerStyle(SpinnerStyle.Translate);
        headerView.setPrimaryColors(accentColor, primaryDarkMinusColor);
        smartRefreshLayout.setRefreshHeader(headerView);
    }

    protected void setFooterStyle(SmartRefreshLayout smartRefreshLayout, int accentColor, int primaryDarkMinusColor) {
        if (smartRefreshLayout == null) {
            return;
        }

        // Same as the header: each call replaces footerView and the layout's footer.
        footerView = new ClassicsFooter(smartRefreshLayout.getContext()).setSpinnerStyle(SpinnerStyle.Translate);
        footerView.setPrimaryColors(accentColor, primaryDarkMinusColor);
        smartRefreshLayout.setRefreshFooter(footerView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected abstract int getContentLayoutId();

    protected abstract void initData();

    protected abstract void loadData();

    protected abstract void onReload();

    /**
     * Public entry point that reloads through the subclass's loadData.
     */
    public void refreshData() { loadData();}
}
