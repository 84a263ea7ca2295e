/*
 * Runs the video wallpaper detail screen. It shows a list of videos, downloads the selected one
 * when it has no local copy, and applies it as the wallpaper. mode chooses how start behaves: 10
 * reloads the list through LocalListLoader, 11 shows the given gallery list, and 4 selects
 * selectedIndex without reloading. The downloading flag links onDownloadClick, the progress and
 * finish callbacks, stopDownload and finishDownload. As a result, a second click is ignored while
 * a download runs, and a finish callback that arrives after a stop is dropped. Downloads and
 * applying use the view's current index rather than selectedIndex.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class VideoWallpaperPresenter implements VideoWallpaperContract.Presenter {
    private Context context;
    private VideoWallpaperContract.View2 view;
    private List<VideoBean> videos;
    private int selectedIndex;
    private LocalListLoader listLoader;
    private WallpaperDownloadHandler downloader;
    private int mode;
    private boolean downloading = false;
    private long downloadStartTime;
    /**
     * Last reported progress, so that a new download click shows it right away.
     */
    private int downloadProgress;


    public VideoWallpaperPresenter(Context context, int selectedIndex, VideoWallpaperContract.View2 view, List<VideoBean> datas,
                                   int mode) {
        this.context = context;
        this.mode = mode;
        this.view = view;
        this.selectedIndex = selectedIndex;
        this.videos = datas;
        listLoader = new LocalListLoader();
        downloader = new WallpaperDownloadHandler();
        // The presenter registers itself with the view during construction, so the view holds it
        // before any other call.
        view.onResult(this);
    }



    @Override
    public void start() {
        // A mode other than 10, 11 or 4 leaves the screen as it was constructed.
        switch (mode) {
            case 10:
                loadVideos();
                break;

            case 11:
                showVideoList();
                break;

            case 4:
                selectDefaultVideo();
                break;
        }
    }

    /**
     * Shows the given list with the apply button, and hides the menu and user info.
     * updateSelection is not called, so neither the download label nor the in-use state is shown.
     */
    private void showVideoList() {
        if (videos != null && !videos.isEmpty()) {
            view.showApplyButton();
            view.setMenuVisible(false);
            view.setUserInfoVisible(false);
            view.showVideoList(videos, selectedIndex);
        }
    }

    private void selectDefaultVideo() {
        if (videos != null && !videos.isEmpty()) {
            updateSelection(selectedIndex);
            view.showVideoList(videos, selectedIndex);
        }
    }

    private void loadVideos() {
        this.view.showLoading();
        // The loader receives the current list, and its result replaces videos, so later positions
        // index into the loaded list.
        TaskDispatcher.getInstance().execute(listLoader, new LocalListLoader.LocalListRequest(context, videos),
                new AsyncRequest.Listener<LocalListLoader.LocalListResult>() {
                    @Override
                    public void onSuccess(LocalListLoader.LocalListResult res) {
                        videos = res.getItems();
                        if ((videos != null) && !videos.isEmpty()) {
                            updateSelection(selectedIndex);
                            view.showVideoList(videos, selectedIndex);
                        }
                        // Hides the loading prompt; a list shown above stays.
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        view.showError();
                    }
                });
    }
    private int getDefaultWallpaperId() {
        // Returns -1 when the preference is unset.
        return LauncherThemePrefs.getInstance().getInt("sp_key_default_video_wallpaper_info", -1);
    }
    @Override
    public void onDownloadClick(int position) {
        // Checks run in this order: network, an ongoing download, then the source URL and small
        // image. Any failed check returns before downloading is set.
        if (!AppSettings.isNetworkAvailable(context)) {
            ToastUtils.showToastResId(context.getApplicationContext(), R.string.report_fairly);
            return;
        }
        if (downloading) {
            return;
        }
        VideoBean bean = videos.get(position);
        String url = bean.source_url;
        if ((TextUtils.isEmpty(url)) || (TextUtils.isEmpty(bean.s_img))) {
            ToastUtils.showToastResId(context.getApplicationContext(), R.string.theme_ui_video_wp_detail_video_invalid_summary);
            return;
        }
        downloading = true;
        view.showDownloading(downloadProgress);
        view.showPrompt();
        view.setMenuVisible(false);
        downloadStartTime = System.currentTimeMillis();
        // Only a cached file starts work here. Otherwise the flag stays set until
        // onDownloadFinished or stopDownload.
        if (FileCacheUtils.isCached(context, url)) {
            File file = FileCacheUtils.getCachedFile(context, url);
            downloadVideoFile(file);
        }

    }

    @Override
    public void onDownloadProgress(String filePath,int progress) {
        // Progress is recorded even after a stop, but it is shown only while downloading.
        downloadProgress = progress;
        if (downloading) {
            view.showDownloadProgress(progress);
        }
    }

    @Override
    public void onDownloadFinished(String filePath,File file) {
        if (downloading) {
            downloadVideoFile(file);
        }
    }

    /**
     * Hands a finished file to WallpaperDownloadHandler for the video at the view's current index.
     * A null or missing file ends the attempt as failed without calling the handler.
     */
    private void downloadVideoFile(File file) {
        VideoBean bean = videos.get(view.getCurrentIndex());
        final int id = bean.id;
        if ((file != null) && file.exists()) {
            TaskDispatcher.getInstance().execute(downloader, new WallpaperDownloadHandler.DownloadRequest(context, bean, file),
                    new AsyncRequest.Listener<WallpaperDownloadHandler.DownloadResult>() {
                        @Override
                        public void onSuccess(WallpaperDownloadHandler.DownloadResult response) {
                            view.showApplyButton();
                            finishDownload(id, true);
                            // The handler's result item is added to LiveWallpaperManager after the
                            // view switches to the apply button.
                            LiveWallpaperManager.getInstance().addVideo(response.getItem());
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToastResId(context.getApplicationContext(), R.string.live_wallpaper_download_failed);
                            showDownloadLabel(bean.size);
                            finishDownload(id, false);
                            // The directory to remove comes from getCurrentVideoId at callback
                            // time. That reads the view's index at that moment, not the captured
                            // id.
                            String dir = WallpaperMediaUtils.getWallpaperDir(context, getCurrentVideoId());
                            if (!TextUtils.isEmpty(dir)) {
                                WallpaperMediaUtils.deleteRecursively(new File(dir));
                            }
                        }
                    });
        } else {
            showDownloadLabel(bean.size);
            finishDownload(id, false);
        }
    }


    /**
     * Clears the flag, hides the prompt, shows the menu again, and tracks the time since the
     * click. For example, a finish 3200 ms after the click logs 3200 with "success" or "fail".
     */
    private void finishDownload(int id, boolean result) {
        downloading = false;
        long loadTime = System.currentTimeMillis() - downloadStartTime;
        view.hidePrompt();
        view.setMenuVisible(true);
        String extra = "";
        if (result) {
            extra = "success";
        } else {
            extra = "fail";
        }
        EventTracker.trackTakeEvent("video_wallpaper_download", String.valueOf(id), loadTime, extra);
    }

    /**
     * Resets only the presenter's state. With the flag cleared, later finish callbacks are dropped
     * and progress is no longer shown, and the button returns to the download label. The trigger
     * string is included in the tracked event.
     */
    public void stopDownload(String trigger) {
        if (!downloading) {
            return;
        }
        downloading = false;
        VideoBean bean = videos.get(view.getCurrentIndex());
        showDownloadLabel(bean.size);
        view.hidePrompt();
        view.setMenuVisible(true);
        EventTracker.trackPackageTrigger("stop_download", String.valueOf(bean.id), trigger);
    }

    public boolean isDownloading() {
        return downloading;
    }

    @Override
    public void selectVideo(int position) {
        updateSelection(position);
    }

    @Override
    public int getCurrentVideoId() {
        int currentIndex = view.getCurrentIndex();
        // A null list or an index past the end yields -1.
        if ((videos != null) && (videos.size() > currentIndex)) {
            return videos.get(currentIndex).id;
        }
        return -1;
    }

    /**
     * Deletes the video's folder and updates the view at that position. It then removes the entry,
     * by the same position, from this list and from LiveWallpaperManager.
     */
    public void deleteVideo(int position) {
        String dir = WallpaperMediaUtils.getWallpaperDir(context, videos.get(position).id);
        if (!TextUtils.isEmpty(dir)) {
            WallpaperMediaUtils.deleteRecursively(new File(dir));
        }
        view.updateItem(position);
        videos.remove(position);
        LiveWallpaperManager.getInstance().removeVideo(position);
        if (videos.isEmpty()) {
            view.showError();
            return;
        }
        // The selection stays at the same position unless the last entry was removed. For example,
        // with 5 videos, deleting position 4 leaves 4 videos and selects index 3.
        int index = position;
        if (videos.size() == position) {
            index = position - 1;
        }
        updateSelection(index);
    }

    /**
     * Mode 11 imports the file that extractVideoFrame returns for the gallery URL, then broadcasts
     * that URL even when no file came back. Other modes import the stored wallpaper image for the
     * current video and broadcast only its id.
     */
    @Override
    public void applyWallpaper() {
        if (mode == 11) {
            int currentIndex = view.getCurrentIndex();
            if ((videos != null) && (videos.size() > currentIndex)) {
                File file = WallpaperMediaUtils.extractVideoFrame(context, Uri.parse(videos.get(currentIndex).gallery_video_url));
                if (file != null && file.exists()) {
                    applyVideoFile(file.getAbsolutePath());
                }
                sendWallpaperBroadcast(videos.get(currentIndex).gallery_video_url);
            }
        } else {
            // The loading dialog is dismissed by the import listener on either outcome, or
            // immediately when no image path exists.
            view.showLoadingDialog();
            String videoImgPath = WallpaperMediaUtils.getWallpaperImagePath(context, getCurrentVideoId());
            if (TextUtils.isEmpty(videoImgPath)) {
                view.hideLoadingDialog();
                ToastUtils.showToast(context, context.getString(R.string.theme_ui_setting_failed));
                return;
            }
            applyVideoFile(videoImgPath);
            sendWallpaperBroadcast(null);
            EventTracker.trackIdClick(String.valueOf(getCurrentVideoId()));
        }
    }

    private void applyVideoFile(String videoSrc) {
        // Both import outcomes only dismiss the loading dialog, so no message is shown here on
        // failure.
        ThemeApi.importTheme(this.context, Uri.fromFile(new File(videoSrc)), new ImportListener() {
            @Override
            public void onImportError() {
                view.hideLoadingDialog();
            }

            @Override
            public void onImportSuccess() {
                view.hideLoadingDialog();
            }
        });
    }

    private void sendWallpaperBroadcast(String videoSrc) {
        Intent gallerySet = new Intent();
        gallerySet.setAction("action_intent_set_video_wallpaper_enent");
        // The gallery URL extra is added only in mode 11 with a non-empty source. The current
        // video id is always included.
        if ((mode == 11) && (!TextUtils.isEmpty(videoSrc))) {
            gallerySet.putExtra("video_wallpaper_gallery_url", videoSrc);
        }
        gallerySet.putExtra("video_wallpaper_intent", getCurrentVideoId());
        context.getApplicationContext().sendBroadcast(gallerySet);
    }

    /**
     * Positions past the list end are ignored. The default wallpaper shows in use (with the menu
     * hidden in mode 4), a video without local_url shows the download label, and any other shows
     * the apply button.
     */
    private void updateSelection(int position) {
        if ((videos == null) || (videos.size() <= position)) {
            return;
        }
        VideoBean bean = videos.get(position);
        view.showCurrentVideo(bean);
        // The menu is made visible first. Only the in-use case in mode 4 hides it again.
        view.setMenuVisible(true);
        if (getDefaultWallpaperId() == bean.id) {
            view.showInUse();
            if (mode == 4) {
                view.setMenuVisible(false);
            }
        } else if (TextUtils.isEmpty(bean.local_url)) {
            showDownloadLabel(bean.size);
        } else {
            view.showApplyButton();
        }
    }

    /**
     * Builds the download button text: the download label plus an optional size suffix. sizeFlag
     * comes from the provider's getVersion, or 0 when there is no provider, and is forced to 2
     * when the size is empty. A value of 0 adds the size only when not on Wi-Fi, 1 always adds it,
     * and 2 or any other value adds nothing.
     */
    private void showDownloadLabel(String videoSize) {
        String format = "";
        AdProviderHolder.AdProvider provider = AdProviderHolder.getProvider();
        int sizeFlag = provider != null ? provider.getVersion() : 0;
        if (TextUtils.isEmpty(videoSize)) {
            sizeFlag = 2;
        }
        switch (sizeFlag) {
            case 0:
                if (!AppSettings.isWifiConnected(context)) {
                    format = context.getString(R.string.theme_ui_video_wp_detail_video_size_format,
                            videoSize);
                }
                break;
            case 1:
                format = context.getString(R.string.theme_ui_video_wp_detail_video_size_format, videoSize);
                break;
            case 2:
                format = "";
                break;
        }
        view.showDownloadButton(context.getResources().getString(R.string.theme_ui_detail_download) + format);
    }
}
