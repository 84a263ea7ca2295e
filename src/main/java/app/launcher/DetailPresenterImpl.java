/*
 * Runs the detail page for one VideoInfo. loadDetail fills the view and passes it a video path,
 * taken either from the local copy or from the source URL. The apply flow copies the video file
 * into the video store on a background task, then records it as the current video. The downloading
 * flag gates onApplyClicked, the progress and download callbacks, onCancelDownload and the copy
 * completion, so a cancel turns any later completion into a no-op. The stage string tracks how far
 * the user got, and reportState sends it together with the network type.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import bolts.Task;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("LogNotTimber")
public class DetailPresenterImpl implements DetailContract.DetailPresenter {

    private VideoInfo videoInfo;
    private Context context;
    private DetailContract.DetailView view;

    /**
     * Keeps the invalid-video dialog to at most one showing per presenter.
     */
    private boolean invalidShown;
    private boolean foreground;
    private boolean previewStarted;

    /**
     * Computed only when local_url is empty. For a video with a local path it stays false, so the
     * no-network handling never runs for it.
     */
    private boolean notCached;
    private boolean downloading;

    /**
     * State: no_image, image, preview, preview_all
     */
    private String stage;
    /**
     * Kept even while no download is running, so showDownloading starts from the last known value.
     */
    private int progress;

    public DetailPresenterImpl(Context context, DetailContract.DetailView view, VideoInfo videoInfo) {
        this.context = context;
        this.videoInfo = videoInfo;
        this.invalidShown = false;
        this.view = view;
        // Hands this presenter to the view during construction, so the view has it before any of
        // its callbacks run.
        this.view.onValue(this);
    }

    @Override
    public void loadDetail() {
        this.stage = "no_image";
        this.view.showEmbellish(videoInfo.redId, videoInfo.vmName, videoInfo.phone);

        if (SettingsPrefs.getCurrentVideoId(context) == videoInfo.id) {
            view.showNowUsing();
        } else {
            view.showApplyButton();
        }
        this.view.showImage(videoInfo.sImg);
        String localPath = videoInfo.local_url;
        // An empty local_url falls back to the remote source, and the cache check decides whether
        // a network is needed.
        if (TextUtils.isEmpty(localPath)) {
            localPath = videoInfo.sourceUrl;
            notCached = !FileCacheUtils.isCached(context, localPath);
        }
        // When offline with an uncached source, the video is not shown, but the embellish view,
        // button and image already are.
        if (notCached && !AppSettings.isNetworkAvailable(context)) {
            return;
        }
        view.showVideo(localPath);
    }

    @Override
    public void onNetworkRestored() {
        if (AppSettings.isNetworkAvailable(context)) {
            loadDetail();
        }
    }

    @Override
    public void startPreview() {
        // Once set, this stays true, and from then on notifyVisibleToUsers starts and stops the
        // animation.
        previewStarted = true;
        view.startEmbellish();
        stage = "preview";
    }

    @Override
    public void onPrepare() {
        // Offline with an uncached source goes to handleNoNetwork. Any other call shows the
        // invalid-video dialog, at most once per presenter.
        if (notCached && !AppSettings.isNetworkAvailable(context)) {
            handleNoNetwork();
        } else if (!invalidShown) {
            view.showInvalidDialog();
            invalidShown = true;
        }
    }

    @Override
    public void notifyVisibleToUsers(boolean visible) {
        if (!previewStarted) {
            return;
        }
        if (visible) {
            view.startEmbellish();
        } else {
            view.stopEmbellish();
        }
    }

    @Override
    public void setForeground(boolean foreground) {
        // Assigned before the check, so handleNoNetwork chooses between the toast and the reset
        // using the new value.
        this.foreground = foreground;
        if (notCached && !AppSettings.isNetworkAvailable(context)) {
            handleNoNetwork();
        }
        // Only advances no_image to image; later stages are left untouched.
        if (foreground && TextUtils.equals(stage, "no_image")) {
            stage = "image";
        }
    }

    @Override
    public void onProgress(String url, int progress) {
        // Stored before the gate, so the value is still there when a download later starts.
        this.progress = progress;
        if (!downloading) {
            return;
        }
        view.setDownloadProgress(progress);
    }

    @Override
    public void onDownloaded(String url, File rawFile) {
        if (!downloading) {
            return;
        }
        installVideo(rawFile);
    }

    @Override
    public void onApplyClicked() {
        File desFile = VideoFileStore.getVideoFile(context, videoInfo.id);
        // An existing destination file means the video is already installed. It is made current
        // without a report, a network check or a copy.
        if (desFile.exists()) {
            finishDownload();
            return;
        }
        ReportStats.reportShowId(videoInfo.id);

        // A second tap while a copy is running is ignored, although reportShowId has already been
        // sent.
        if (downloading) {
            return;
        }
        if (!AppSettings.isNetworkAvailable(context)) {
            ToastUtils.showToastResId(context.getApplicationContext(), CallShowResources.Strings.call_show_report_fairly);
            return;
        }
        downloading = true;
        view.showDownloading(progress);
        String sourceUrl = videoInfo.sourceUrl;
        // Only a cached source is installed here; otherwise installation waits for onDownloaded to
        // deliver the raw file.
        if (FileCacheUtils.isCached(context, sourceUrl)) {
            File cachedFile = FileCacheUtils.getCachedFile(context, sourceUrl);
            installVideo(cachedFile);
        }
    }

    @Override
    public void onCancelDownload() {
        if (!downloading) {
            return;
        }
        // Clearing the flag makes onProgress, onDownloaded and any pending copy completion drop
        // their results.
        downloading = false;
        view.showApplyButton();
    }

    @Override
    public void markPreviewAll() {
        this.stage = "preview_all";
    }

    public void reportState() {
        String networkType;
        // Availability is checked before wifi, so an offline device is always reported as none.
        if (!AppSettings.isNetworkAvailable(context)) {
            networkType = "none";
        } else if (AppSettings.isWifi(context)) {
            networkType = "wifi";
        } else {
            networkType = "cellular";
        }
        ReportStats.reportStyle(videoInfo.id, networkType, stage);
    }

    @Override
    public boolean isDownloading() {
        return downloading;
    }

    private void installVideo(File src) {
        // A missing file fails at once, without starting background work.
        if (src == null || !src.exists()) {
            onDownloadFailed();
            return;
        }
        // The copy runs on a background thread, and its result is handled on the UI thread, where
        // view calls are allowed.
        Task.callInBackground(() -> checkFileCached(src)).continueWith(task -> onCacheChecked(task), Task.UI_THREAD_EXECUTOR);
    }

    private Boolean checkFileCached(File src) throws Exception {
        return FileTransfer.copy(src, VideoFileStore.getDestination(context, videoInfo.id));
    }

    private Object onCacheChecked(Task task) throws Exception {
        // A copy that finishes after a cancel is not applied.
        if (!downloading) {
            return null;
        }
        downloading = false;
        // An exception thrown during the copy counts as a failure, the same as a false result.
        boolean result = !task.isFaulted() && (Boolean) task.getResult();
        if (result) {
            onDownloadSucceeded();
        } else {
            onDownloadFailed();
        }
        return null;
    }

    private void onDownloadSucceeded() {
        finishDownload();
        // The dismiss report is sent only after a real copy; the already-installed path in
        // onApplyClicked skips it.
        ReportStats.reportDismissId(videoInfo.id);
    }

    private void finishDownload() {
        view.showNowUsing();
        // The current video id and image are saved before the event is posted and listening is
        // updated.
        SettingsPrefs.setCurrentVideoId(context, videoInfo.id);
        SettingsPrefs.setCurrentVideoImage(context, videoInfo.sImg);
        EventBus.getDefault().post(new CallResult(10001));
        PhoneStateHelper.updateListening();
    }

    private void onDownloadFailed() {
        ToastUtils.showToastResId(context.getApplicationContext(), CallShowResources.Strings.call_show_download_failed);
        view.showApplyButton();
        // Removes the partial destination file; this is skipped when the path is empty.
        String localPath = VideoFileStore.getDestinationPath(context, videoInfo.id);
        if (!TextUtils.isEmpty(localPath)) {
            VideoFileStore.delete(new File(localPath));
        }
    }

    private void handleNoNetwork() {
        // In the foreground a toast is shown; otherwise the view is reset to its prompt.
        if (foreground) {
            ToastUtils.showToastResId(context.getApplicationContext(), CallShowResources.Strings.call_show_report_fairly);
        } else {
            view.resetViews();
        }
    }
}
