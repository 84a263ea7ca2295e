/*
 * Defines the contract between the video wallpaper detail screen and its presenter. Presenter
 * receives user actions and download progress or completion. View2 receives display commands, and
 * through DataCallback<Presenter> it is handed the presenter.
 */
package app.launcher;

import java.io.File;
import java.util.List;

public interface VideoWallpaperContract {
    interface Presenter {

        void start();
        void onDownloadClick(int position);

        void onDownloadProgress(String filePath,int progress);

        void onDownloadFinished(String filePath,File file);

        int getCurrentVideoId();

        void selectVideo(int position);

        void applyWallpaper();
    }

    interface View2 extends DataCallback<Presenter> {
        void showDownloadProgress(int progress);

        void hidePrompt();

        void hideLoadingDialog();

        void showVideoList(List<VideoBean> videos, int selectedId);

        void showDownloading(int progress);

        void updateItem(int position);

        void showDownloadButton(String text);

        void showInUse();

        void showApplyButton();

        void showError();

        void hideLoading();

        void showLoading();

        void setMenuVisible(boolean visible);

        void setUserInfoVisible(boolean visible);

        void showCurrentVideo(VideoBean video);

        void showLoadingDialog();

        void showPrompt();

        /**
         * The presenter uses this index to pick the video it downloads, applies, or cancels.
         */
        int getCurrentIndex();
    }
}
