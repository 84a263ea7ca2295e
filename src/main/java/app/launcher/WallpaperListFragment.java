/*
 * Two-column wallpaper list that loads pages through a WallpaperItemListPresenter and gets results
 * back in showItems or setLoading. It keeps every loaded bean in items so that clicks can be
 * resolved by position. Loading waits until the page is user-visible, except when fromType is 9,
 * and pendingLoad holds the first request until then. Visibility changes and pause/resume mark
 * visible spans whose length is sent to EventTracker. A click opens a detail screen, launches or
 * downloads a live wallpaper app, or starts an image/video picker whose result returns through
 * onActivityResult.
 */
package app.launcher;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elbelix.customize.activity.VideoDetailActivity;
import com.elbelix.customize.activity.WallpaperDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.interlaken.common.net.ApkDownloadManager;

public class WallpaperListFragment extends BaseListFragment implements WallpaperViewHolder.OnItemClickListener, ThemeListContract.ThemeItemListView {

    private ThemeListContract.ThemeCommonListPresenter presenter;
    /**
     * Offset last reported by showItems; it is passed back to presenter.onPageChanged to request
     * the following page.
     */
    private int page;
    private boolean noMore;
    private boolean registered = false;
    private boolean userVisible = false;
    /**
     * Set in setupContent and cleared when a load starts, so the first time the page becomes
     * visible it runs the deferred first load.
     */
    private boolean pendingLoad = false;
    private int retryCount = 0;
    private int itemId;
    private int fromType;
    /**
     * Start of the current visible span, in epoch milliseconds. It stays 0 until the page first
     * becomes visible, or resumes while visible.
     */
    private long visibleStartTime;
    /**
     * Every bean shown so far, in list order. onItemClick indexes into this list, while
     * listView.setData only receives each new page.
     */
    private List<WallpaperBean> items = new ArrayList<>();

    // ===================================================================
    // 工厂方法
    // ===================================================================

    public static WallpaperListFragment newInstance(int id, int fromType) {
        Bundle args = new Bundle();
        WallpaperListFragment fragment = new WallpaperListFragment();
        args.putInt("id", id);
        args.putInt("from", fromType);
        fragment.setArguments(args);
        return fragment;
    }

    // ===================================================================
    // BaseListFragment 模板方法实现
    // ===================================================================

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setupContent(View root) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These keys match the ones written by newInstance; without arguments, itemId and
            // fromType stay 0.
            itemId = bundle.getInt("id");
            fromType = bundle.getInt("from");
        }
        listView.setAppearanceStyle(1);
        listView.setColumnCount(2, 0);
        presenter = new WallpaperItemListPresenter(context, this, String.valueOf(itemId), fromType);
        pendingLoad = true;
        if (isLocalSource()) {
            refreshLayout.setEnableLoadMore(false);
        }
        // setupContent can run again for a recreated view. The flag stops EventBus from
        // registering this fragment twice, which EventBus rejects with an exception.
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    @Override
    protected void loadData() {
        clearPositions();
        loadIfVisible();
    }

    private void loadIfVisible() {
        // Requests data only while user-visible or when fromType is 9. Otherwise nothing is
        // requested, and setUserVisibleHint retries only while pendingLoad is still true.
        if (userVisible || fromType == 9) {
            // The spinner appears only when the list has at most one child, so a filled list keeps
            // its content during a refresh or while paging.
            if (listView.getChildCount() <= 1) {
                showLoading();
            }
            pendingLoad = false;
            presenter.loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        // Hiding the page reports the span that just ended; showing it starts a new span.
        if (!isVisibleToUser) {
            reportVisibleDuration();
        } else {
            visibleStartTime = System.currentTimeMillis();
        }

        if (isVisibleToUser && pendingLoad) {
            loadIfVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while visible closes the current span, and onResume opens a new one, so time
        // spent paused does not fall into the next span.
        if (userVisible) {
            reportVisibleDuration();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible page starts a new span on resume, since onPause already reported the last one.
        if (userVisible) {
            visibleStartTime = System.currentTimeMillis();
        }
    }

    // 上报页面可见时长，超过 10 分钟或非正值时记为 -1
    private void reportVisibleDuration() {
        // fromType 7, and any value other than 8 or 9, reports hot/wallpaper. 8 reports
        // new/wallpaper, and 9 reports the category id under wallpaper_categories.
        String label = "hot";
        String page = "wallpaper";
        if (fromType == 7) {
            label = "hot";
            page = "wallpaper";
        } else if (fromType == 8) {
            label = "new";
            page = "wallpaper";
        } else if (fromType == 9) {
            label = String.valueOf(this.itemId);
            page = "wallpaper_categories";
        }

        long duration = System.currentTimeMillis() - visibleStartTime;
        // Spans over ten minutes, or not positive, are sent as -1. For example, a start at
        // 1,000,000 and a report at 1,300,000 sends 300,000, but a 700,000 ms span sends -1. A
        // report before any span started also sends -1, because a start of 0 gives the full clock
        // value.
        if (duration > 600000 || duration <= 0) {
            duration = -1L;
        }

        EventTracker.trackWallpaperPage(page, label, duration);
    }

    @Override
    protected void onRefreshData() {
        // loadState 1 makes showItems and setLoading finish the refresh, and makes showItems
        // replace items instead of appending to it.
        loadState = 1;
        presenter.onCreate();
        // Load more is turned back on after a refresh, because running out of pages turned it off;
        // the local source (fromType 4) never pages.
        if (isLocalSource()) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        clearPositions();
        loadIfVisible();
    }

    @Override
    protected void onLoadMoreData() {
        if (fromType == 4) {
            return;
        }
        // When no pages remain, a toast is shown and load more stays off until onRefreshData turns
        // it back on.
        if (noMore) {
            if (context == null) return;
            String msg = context.getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_no_more);
            ToastUtils.showCustomToast(context, msg);
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        } else {
            loadState = 2;
            // Passes the offset from the last showItems call; loadState 2 makes the reply append
            // to the list and finish load more.
            presenter.onPageChanged(page, 0L);
            loadIfVisible();
        }
    }

    @Override
    protected void onRetry() {
        loadIfVisible();
    }

    @Override
    protected void onScrollIdle() {
        if (presenter != null && !isLocalSource()) {
            presenter.bindListView(listView, scrollPositions);
        }
    }

    private boolean isLocalSource() {
        return fromType == 4;
    }

    private boolean isCategoryPage() {
        return fromType == 9;
    }

    // ===================================================================
    // ThemeListContract.ThemeItemListView 回调
    // ===================================================================

    @Override
    public void showItems(List<WallpaperBean> itemList, int offset, boolean isLastPage) {
        this.page = offset;
        this.noMore = isLastPage;
        hideException();
        hideLoading();

        if (loadState == 1) {
            refreshLayout.finishRefresh();
        } else if (loadState == 2) {
            refreshLayout.finishLoadMore();
        }

        // A null or empty page leaves items and the list unchanged, so an empty refresh keeps the
        // old entries on screen.
        if (itemList != null && itemList.size() > 0) {
            if (loadState == 1) {
                items.clear();
            }
            items.addAll(itemList);
            listView.setData(itemList, loadState);
        }

        listView.setWallpaperItemListener(this);
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoading(boolean isLastPage) {
        noMore = isLastPage;

        if (loadState == 1) {
            refreshLayout.finishRefresh();
        } else if (loadState == 2) {
            refreshLayout.finishLoadMore();
        }

        // With at most one child the list counts as empty: the loading view is replaced by a
        // network error, and the local source also shows the exception view.
        if (listView.getChildCount() <= 1) {
            hideLoading();
            showNetworkError();
            if (isLocalSource()) {
                showException();
            }
        }

        if (context == null) return;

        // The theme_ui_ toast is skipped once the last page is reached, and always for the local
        // source.
        if (!isLastPage && fromType != 4) {
            String msg = context.getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_);
            ToastUtils.showCustomToast(context, msg);
        }
    }

    @Override
    public void onResult(ListPresenter presenter) {
    }

    // ===================================================================
    // 生命周期
    // ===================================================================

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    // ===================================================================
    // 列表项交互
    // ===================================================================

    @Override
    public void onItemClick(View view, int position, WallpaperBean item) {
        // Positions from 1 up are shifted down by one before indexing items. So position 5 reads
        // items[4], while positions 0 and 1 both read items[0].
        int realPos = position >= 1 ? position - 1 : position;
        int wallpaperId = items.get(realPos).getId();
        int wallpaperType = items.get(realPos).getType();

        // Items of type 2 and 1 must be LiveWallpaperBean or the cast throws. Local ones launch
        // their package directly; all others go through handleItemClick.
        if (wallpaperType == 2 ||
                wallpaperType == 1) {
            LiveWallpaperBean liveItem = (LiveWallpaperBean) items.get(realPos);
            if (isLocalSource()) {
                WallpaperMediaUtils.launchApp(context, liveItem.getPname());
            } else {
                handleItemClick(liveItem);
            }
        } else if (wallpaperType == 3) {
            // Type 3 opens the picker only when checkStoragePermission passes; otherwise the
            // provider has just been asked to request the permission.
            if (checkStoragePermission()) {
                WallpaperMediaUtils.pickImageOrVideo(this);
            }
        } else {
            int startIndex = 0;
            List<ImageWallpaperBean> detailList = new ArrayList<>();
            // Local and category pages pass fresh copies carrying six fields; other pages pass the
            // bean instances themselves.
            if (isLocalSource() || isCategoryPage()) {
                for (WallpaperBean bean : items) {
                    if (bean instanceof ImageWallpaperBean) {
                        ImageWallpaperBean copy = new ImageWallpaperBean();
                        copy.setId(bean.getId());
                        copy.setTitle(bean.getTitle());
                        copy.setType(bean.getType());
                        copy.setTurl(bean.getTurl());
                        copy.setUrl(bean.getUrl());
                        copy.setGalleryImgPath(bean.getGalleryImgPath());
                        detailList.add(copy);
                    }
                }
            } else {
                for (WallpaperBean bean : items) {
                    if (bean instanceof ImageWallpaperBean) {
                        detailList.add((ImageWallpaperBean) bean);
                    }
                }
            }

            // Searches only the image beans for the clicked id, since other items are skipped. For
            // example, items with ids [5, live 6, 9] and a click on 9 give startIndex 1; no match
            // leaves it at 0.
            if (detailList.size() > 0) {
                for (int i = 0; i < detailList.size(); i++) {
                    if (detailList.get(i).getId() == wallpaperId) {
                        startIndex = i;
                        break;
                    }
                }
            }
            WallpaperDetailActivity.start(context, startIndex, detailList, fromType, itemId);
        }

        presenter.onItemClick(item, realPos);
    }

    private boolean checkStoragePermission() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        // Below target SDK 23 the permission is taken as granted. From 23 on, both the check and
        // the request go through the AdProviderHolder provider, which must already be set.
        int targetSdk = activity.getApplicationInfo().targetSdkVersion;
        if (targetSdk >= 23 && !AdProviderHolder.getProvider().hasPermission(activity)) {
            AdProviderHolder.getProvider().requestPermission(activity);
            return false;
        }
        return true;
    }

    private void handleItemClick(LiveWallpaperBean info) {
        if (TextUtils.isEmpty(info.getPname())) {
            return;
        }
        boolean installed = AppUtils.isPackageInstalled(context, info.getPname());
        if (installed) {
            WallpaperMediaUtils.launchApp(context, info.getPname());
        } else {
            startDownload(info, context, false);
        }
    }

    public void startDownload(LiveWallpaperBean info, Context context, boolean isLocal) {
        // With no getGpurl link, the result code is set to APK and the getZipurl file is
        // downloaded by ApkDownloadManager. Otherwise WallpaperMediaUtils opens the link.
        if (TextUtils.isEmpty(info.getGpurl())) {
            info.setResultCode("APK");
            downloadApk(context, info, isLocal);
        } else {
            WallpaperMediaUtils.openDownloadLink(context, info, isLocal);
        }
    }

    public void downloadApk(Context context, LiveWallpaperBean info, boolean isLocal) {
        ApkDownloadManager manager = new ApkDownloadManager(context);
        ApkDownloadManager.DownloadRequest request = new ApkDownloadManager.DownloadRequest();
        request.url = info.getZipurl();
        request.title = info.getTitle();
        request.packageName = info.getPname();
        manager.download(request);
    }

    // ===================================================================
    // 权限与图片
    // ===================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 19 with RESULT_OK is handled; cancelled picks and any other codes are
        // ignored.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            handleImageIntent(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeEvent holder) {
        // Only index 10004 is handled; it opens the same picker as a type 3 click, but skips the
        // permission check.
        switch (holder.index) {
            case 10004: {
                WallpaperMediaUtils.pickImageOrVideo(this);
                break;
            }
        }
    }

    private void handleImageIntent(Intent data) {
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        // The URI is checked first as an image, then by its resolved path as a video. Either match
        // opens a one-item detail screen at index 0, and anything else shows an unsupported-format
        // toast.
        if (uri != null) {
            if (WallpaperMediaUtils.isValidImageUri(context, uri)) {
                List<ImageWallpaperBean> list = new ArrayList<>();
                ImageWallpaperBean wallpaper = new ImageWallpaperBean();
                wallpaper.setGalleryImgPath(uri.toString());
                list.add(wallpaper);
                WallpaperDetailActivity.start(context, 0, list, fromType, itemId);
            } else if (WallpaperMediaUtils.isVideoFile(VideoUtils.getPathFromUri(context, uri))) {
                List<VideoBean> videoList = new ArrayList<>();
                VideoBean videoBean = new VideoBean();
                videoBean.id = Integer.MIN_VALUE;
                videoBean.gallery_video_url = uri.toString();
                videoList.add(videoBean);
                VideoDetailActivity.start(context, videoList, 0, 11);
            } else {
                ToastUtils.showToastResId(context, ThemeStoreResourceIds.StringRes.image_format_not_support);
            }
        }
    }
}
