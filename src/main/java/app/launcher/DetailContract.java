/*
 * Pairs the detail page's view and presenter. The view receives its presenter through
 * PresenterCallback.onValue and exposes display commands. The presenter takes lifecycle, download
 * and apply events and decides which of those commands to issue.
 */
package app.launcher;

import java.io.File;

public interface DetailContract {

    interface DetailView extends PresenterCallback<DetailPresenter> {

        void showEmbellish(int logoResId, String title, String phone);

        void showImage(String url);

        void showVideo(String localPath);

        void showApplyButton();

        void showNowUsing();

        /**
         * Switches the button into its downloading state, starting from the given progress.
         */
        void showDownloading(int progress);

        /**
         * Only updates the progress value; the button must already be in its downloading state.
         */
        void setDownloadProgress(int progress);

        void startEmbellish();

        void stopEmbellish();

        void resetViews();

        void showInvalidDialog();
    }

    interface DetailPresenter {

        /**
         * Load detail data
         */
        void loadDetail();

        /**
         * Reloads the detail when the network is available
         */
        void onNetworkRestored();

        void startPreview();

        void onPrepare();

        void notifyVisibleToUsers(boolean visible);

        void setForeground(boolean foreground);

        /**
         * DetailPresenterImpl ignores this callback and onProgress's display update unless a
         * download is in progress.
         */
        void onDownloaded(String url, File rawFile);

        void onProgress(String url, int progress);

        void onApplyClicked();

        void onCancelDownload();

        void markPreviewAll();

        /**
         * Whether the video is being downloaded
         */
        boolean isDownloading();
    }
}
