package com.velsania.incubator.news.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.velsania.incubator.news.buzz.widget.ClassicsFooter;
import com.velsania.incubator.news.buzz.widget.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.launcher.AppRes;
import app.launcher.LocaleStrings;

/**
 * Base of the news screens. onCreate shows getLayoutId() and runs the screen's steps in order:
 * initialize, initViews, setupViews, handleIntent, initData, initListeners, setupData, loadData,
 * onReady. An error view over the content ("tap to retry") calls loadHomeContent and onEmptyAction.
 */
public abstract class BaseActivity extends FragmentActivity implements OnRefreshListener, OnLoadMoreListener {
    /** This screen, as the context the screens pass around. */
    protected Context context;
    protected Context activityContext;
    /** While the screen shows: when it was shown (elapsed ms); after onPause: how long it showed. */
    protected long stayTime;

    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityContext = this;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initialize();
        initViews();
        setupViews();
        handleIntent();
        initData();
        initListeners();
        setupData();
        loadData();
        onReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stayTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stayTime = SystemClock.elapsedRealtime() - stayTime;
    }

    public int getLayoutId() {
        return 0;
    }

    public void initialize() {
    }

    public void initViews() {
    }

    public void setupViews() {
    }

    public void handleIntent() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    public void setupData() {
    }

    public void loadData() {
    }

    public void onReady() {
    }

    /** Loads the screen's content again (from the error view). */
    public void loadHomeContent() {
    }

    /** The error view was tapped. */
    public void onEmptyAction() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    public void onLoadStart(RefreshLayout refreshLayout) {
    }

    public void onLoadFinish(RefreshLayout refreshLayout) {
    }

    public void onLoadEnd(RefreshLayout refreshLayout) {
    }

    public void initBase() {
        initBaseView();
    }

    /** Puts the (hidden) error view over the content. */
    public void initBaseView() {
        if (errorView != null) {
            return;
        }
        ViewGroup root = findViewById(android.R.id.content);
        errorView = new TextView(this);
        errorView.setId(AppRes.id.news_base_error_view);
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setTextColor(Color.DKGRAY);
        errorView.setText(LocaleStrings.getString(this, AppRes.string.news_base_error_retry));
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView();
                loadHomeContent();
                onEmptyAction();
            }
        });
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showErrorView() {
        initBaseView();
        errorView.setVisibility(View.VISIBLE);
    }

    public void showErrorPage() {
        showErrorView();
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Dark status bar over the news pages. */
    public void applyWindowStyle() {
        getWindow().setStatusBarColor(Color.BLACK);
    }

    public void initStatusBar() {
        applyWindowStyle();
    }

    public void initWindow() {
        applyWindowStyle();
    }

    /** The screen's refresh layout gets its header (colours: background, then text). */
    public void setRefreshHeader(SmartRefreshLayout refreshLayout, int bgColor, int indicatorColor) {
        if (refreshLayout == null) {
            return;
        }
        RefreshHeader header = new ClassicsHeader(refreshLayout.getContext()).setSpinnerStyle(SpinnerStyle.Translate);
        header.setPrimaryColors(bgColor, indicatorColor);
        refreshLayout.setRefreshHeader(header);
    }

    /** The screen's refresh layout gets its footer (colours: background, then text). */
    public void setRefreshFooter(SmartRefreshLayout refreshLayout, int bgColor, int indicatorColor) {
        if (refreshLayout == null) {
            return;
        }
        RefreshFooter footer = new ClassicsFooter(refreshLayout.getContext()).setSpinnerStyle(SpinnerStyle.Translate);
        footer.setPrimaryColors(bgColor, indicatorColor);
        refreshLayout.setRefreshFooter(footer);
    }

    /** Lets go of what the screen holds, when it closes. */
    public void releaseResources() {
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /** Before the screen closes on back. */
    public void prepareExit() {
    }

    public void onBeforeBack() {
    }

    public void onPageBack() {
    }
}
