/*
 * Shows a two-column staggered grid of videos that a list presenter supplies page by page, and
 * manages a floating entry view that shrinks as the list scrolls. Refresh and load-more both end
 * in presenter.loadNextPage. The shared loadState field is set before each request, and it tells
 * showVideos or setLoadEnd whether to replace or append items and which indicator to stop. The
 * cursor and noMoreData fields carry paging state from one response to the next load. The time
 * between setup or resume and pause is reported as a duration, and a chain of permission requests
 * runs through onRequestPermissionsResult and onActivityResult, sending the user to the app
 * settings screen when a denial can no longer be prompted.
 */
package com.telderix.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telderix.ui.activity.CallShowReleaseMailActivity;
import com.telderix.ui.activity.VideoDetailActivity;

import java.util.List;

import app.launcher.BaseVideoListFragment;
import app.launcher.CallPermissionHelper;
import app.launcher.CallResult;
import app.launcher.DisplayUtils;
import app.launcher.FragmentUtils;
import app.launcher.PagingPresenter;
import app.launcher.CallShowResourceIds;
import app.launcher.ReportStats;
import app.launcher.ScreenUtils;
import app.launcher.SettingsPrefs;
import app.launcher.SpaceItemDecoration;
import app.launcher.ToastUtils;
import app.launcher.VideoInfo;
import app.launcher.VideoListAdapter;
import app.launcher.VideoListContract;
import app.launcher.VideoListPresenterImpl;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 秀动列表fragment
 */
public class VideoListFragment extends BaseVideoListFragment implements VideoListAdapter.OnItemClickListener,
        VideoListContract.ListView2 {

    private boolean initialized = false;
    private boolean refreshing = false;

    private VideoListAdapter adapter;
    private long cursor;

    private ValueAnimator pulseAnimator;

    private VideoListContract.ListPresenter presenter;
    private int scrolledDistance; //滑动距离
    private int scrollThreshold;  //隐藏入口按钮触发距离
    private boolean noMoreData;

    private long viewStartTime;
    private int fromType;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setupContent(View itemView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key and a missing bundle both leave fromType at 0.
            fromType = bundle.getInt("from");
        }
        // This is the scroll distance, in the same units as dy, after which onScrolled hides the
        // entry view.
        scrollThreshold = ScreenUtils.getScrollThreshold(context);
        presenter = new VideoListPresenterImpl(context, this);
        StaggeredGridLayoutManager layoutManager = new
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The 8dp spacing is passed to the item decoration for both of its arguments, and the 2dp
        // value becomes left and right padding on the list itself.
        int space = DisplayUtils.dp2px(context, 8.0F);
        int paddingLeftRight = DisplayUtils.dp2px(context, 2.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, space));
        recyclerView.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);

        adapter = new VideoListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        initialized = true;
        // Starts the watch-time clock: onResume restarts it and onPause reports the difference.
        viewStartTime = System.currentTimeMillis();
        initLoadingView();
        tryRequestPermission(getActivity());
    }

    /**
     * Asks through CallPermissionHelper only when the stored request count is positive and the
     * first-request flag is set; with a count of 0 nothing is asked.
     */
    private void tryRequestPermission(Context context) {
        int count = SettingsPrefs.getRequestCount(getActivity());
        if (count > 0) {
            boolean isFirst = SettingsPrefs.isFirstRequest(context);
            if (isFirst) {
                CallPermissionHelper.checkAndRequest(this, null);
            }
        }
    }

    public void initLoadingView() {
        // Holds the entry's scale at the moment the pulse starts, so the pulse multiplies whatever
        // scale onScrolled left instead of overriding it; an entry at 0.8 dips to 0.48 and returns
        // to 0.8.
        final float[] scales = new float[2];
        // Runs from 1 to 0.6 in 60 ms and then once more in reverse, so one pulse lasts 120 ms and
        // ends back at factor 1.
        pulseAnimator = ObjectAnimator.ofFloat(1f, .6f);
        pulseAnimator.setDuration(60);
        pulseAnimator.setRepeatCount(1);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                videoEntry.setScaleX(scales[0] * value);
                videoEntry.setScaleY(scales[1] * value);
            }
        });
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                scales[0] = videoEntry.getScaleX();
                scales[1] = videoEntry.getScaleY();
            }
        });
    }

    @Override
    public void onRetry() {
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onValue(PagingPresenter presenter) {

    }

    private void refreshData() {
        // Re-enables load-more, which loadMore or setLoadEnd may have switched off.
        refreshLayout.setEnableLoadMore(true);
        // The full loading view is shown only when the list has at most one child view.
        if (recyclerView.getChildCount() <= 1) {
            showLoading();
        }
        // loadState 1 makes showVideos replace the items; 2 makes it append them.
        loadState = 1;
        // resetPaging runs before loadNextPage here, whereas loadMore hands the presenter the
        // stored cursor instead.
        presenter.resetPaging();
        presenter.loadNextPage();
    }

    private void loadMore() {
        // Once a response has reported the end, no request is sent: a toast is shown, the footer
        // is closed and load-more is disabled until the next refresh.
        if (noMoreData) {
            if (context == null) return;
            String noMore = context.getResources().getString(CallShowResourceIds.Strings.call_show_no_more);
            ToastUtils.showToast(context, noMore);
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        loadState = 2;
        // Passes the cursor saved by the last showVideos, so the next page continues from that
        // point.
        presenter.onPageLoaded(0, cursor);
        presenter.loadNextPage();
    }

    @Override
    public void loadData() {
        refreshData();
    }

    @Override
    public void onLoadMoreData() {
        loadMore();
    }

    @Override
    public void onRefreshData() {
        refreshData();
    }

    @Override
    public void onVideoEntryClick() {
        // A tap while the pulse is still running does not restart it.
        if (pulseAnimator != null && !pulseAnimator.isRunning()) {
            pulseAnimator.start();
        }
        // The release screen opens from the entry only when FragmentUtils.canRelease() allows it,
        // tagged icon; onHeaderClick opens it without that check, tagged banner.
        if (FragmentUtils.canRelease()) {
            CallShowReleaseMailActivity.launch(context, "icon");
        }
    }

    @Override
    public void onHeaderClick() {
        CallShowReleaseMailActivity.launch(context, "banner");
    }

    @Override
    public void onItemClick(View itemView, VideoInfo info, int position) {
        VideoDetailActivity.start(context, info);
    }

    @Override
    public void showVideos(List<VideoInfo> infoList, boolean isEnd, long pos) {
        // Kept for the next loadMore.
        this.cursor = pos;
        noMoreData = isEnd;
        hideExceptionView();
        hideLoading();
        // loadState picks between replacing and appending and decides which indicator to finish;
        // any other value leaves the adapter untouched.
        if (loadState == 1) {
            adapter.setItems(infoList);
            refreshLayout.finishRefresh();
        } else if (loadState == 2) {
            adapter.appendItems(infoList);
            refreshLayout.finishLoadMore();
        }
        // The entry view is shown only for a non-empty page; null and empty lists leave it as it
        // is.
        if (infoList != null && infoList.size() > 0) {
            showVideoEntry();
        }
    }

    @Override
    public void setLoadEnd(boolean isRefresh) {
        // A true value turns load-more off, so the next loadMore only shows the toast.
        noMoreData = isRefresh;
        // Stops whichever indicator matches the pending request.
        if (loadState == 1) {
            refreshLayout.finishRefresh();
        } else if (loadState == 2) {
            refreshLayout.finishLoadMore();
        }
        // When the list holds at most one child view, the loading view gives way to the exception
        // view.
        if (recyclerView.getChildCount() <= 1) {
            hideLoading();
            showException(false);
        }
        if (isRefresh) {
            if (context == null) {
                return;
            }
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallResult result) {
        // Only result code 10001 is acted on, and it rebinds the items without fetching anything.
        if (result.code == 10001) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy is signed, so scrolling back up reduces the distance and can bring the entry back.
        scrolledDistance += dy;
        if (scrolledDistance < scrollThreshold) {
            // Scale and alpha fall linearly from 1 toward 0 as the distance nears the threshold;
            // with a threshold of 400, a distance of 100 gives 0.75.
            float scale = 1 - scrolledDistance * 1.0f / scrollThreshold;
            videoEntry.setScaleX(scale);
            videoEntry.setScaleY(scale);
            videoEntry.setAlpha(scale);
            if (videoEntry.getVisibility() != View.VISIBLE) {
                videoEntry.setVisibility(View.VISIBLE);
            }
        } else {
            // At or past the threshold, the entry is taken out of layout instead of being left at
            // zero scale.
            if (videoEntry.getVisibility() == View.VISIBLE) {
                videoEntry.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //上报时长
        if (adapter != null && adapter.getItemCount() > 1) {
            // Reached only when the adapter holds more than one item, so an empty or single-item
            // list reports nothing.
            reportWatchDuration();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the clock here makes each resume-to-pause span be reported on its own.
        viewStartTime = System.currentTimeMillis();
    }

    @Override
    public void onScrollIdle() {
        if (presenter != null) {
            // Exposure is reported once scrolling settles, using the positions held in
            // scrollPositions.
            presenter.reportExposure(recyclerView, scrollPositions, adapter);
        }
    }

    /**
     * 上报浏览时长，时长超过十分钟或不大于0时上报-1
     */
    private void reportWatchDuration() {
        long viewEndTime = System.currentTimeMillis();
        long curWatchTime = viewEndTime - viewStartTime;
        // For example, 90000 ms is sent as is, while 700000 ms, or a clock that moved backwards,
        // is sent as -1.
        if (curWatchTime > 600000L || curWatchTime <= 0) {
            curWatchTime = -1;
        }
        ReportStats.reportDuration(curWatchTime);
    }

    @Override
    public void onDestroy() {
        // Cancelling before removing the listeners stops a running pulse without further scale
        // updates.
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
            pulseAnimator.removeAllUpdateListeners();
        }
        // Pairs with the register call in onCreate, so the event bus drops this fragment as it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the app settings screen opened from onRequestPermissionsResult; on return, the
        // same requestMissing flags used after an allowed result are tried again. Codes 3 and 4
        // use other flag combinations, and any other code is ignored.
        switch (requestCode) {
            case 2:
                CallPermissionHelper.requestMissing(this, false, true, false, null);
                break;
            case 3:
                CallPermissionHelper.requestMissing(this, false, false, true, null);
                break;
            case 4:
                CallPermissionHelper.requestMissing(this, false, false, false, null);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // allowed becomes false only for a permission that was denied with no rationale to
            // show, meaning it can no longer be prompted; a plain denial still counts as allowed.
            boolean allowed = true;
            for (int i = 0; i < grantResults.length; i++) {
                // 被拒绝且不再提示时需跳转到设置页
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && !shouldShowRequestPermissionRationale(permissions[i])) {
                    allowed = false;
                }
            }
            if (allowed) {
                CallPermissionHelper.requestMissing(this, false, true, false, null);
            } else {
                // Opens this app's details page in system settings, and its result comes back as
                // request code 2 in onActivityResult.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, 2);
            }
        }
    }
}
