/*
 * Shows the detail page for one video and implements the view half of the detail contract. The
 * presenter must arrive through onValue before onCreateView, which wires the views, passes the
 * presenter to the content view and calls loadDetail. The apply button either offers to stop an
 * active download or starts the permission flow. Permission and settings results arrive in
 * onRequestPermissionsResult and onActivityResult, where each request code resumes
 * CallPermissionHelper.requestMissing at the next stage. Two confirm dialogs are created lazily,
 * reused, and released in onDestroy.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telderix.ui.view.AnimButtonLayout;
import com.telderix.ui.view.VideoDetailContentView;
import com.telderix.ui.view.VideoDetailEmbellishView;

/**
 * Detail Page
 */
@SuppressLint("LogNotTimber")
public class VideoDetailFragment extends Fragment implements View.OnClickListener, DetailContract.DetailView {

    /**
     * Set only by onValue. Every lifecycle method below dereferences it, so it must be delivered
     * before the view is created.
     */
    private DetailContract.DetailPresenter presenter;
    private VideoDetailEmbellishView embellishView;
    private VideoDetailContentView contentView;
    private AnimButtonLayout applyButton;
    /**
     * Saved in onAttach and used for string resources and dialog construction.
     */
    private Context context;
    private ThemeConfirmDialog invalidDialog;

    public static VideoDetailFragment newInstance() {
        return new VideoDetailFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(CallShowResources.Layout2.call_show_video_detail_fragment, container, false);
        contentView = (VideoDetailContentView) view.findViewById(CallShowResources.Ids.detail_content_view);
        embellishView = (VideoDetailEmbellishView) view.findViewById(CallShowResources.Ids.detail_embellish_view);
        applyButton = (AnimButtonLayout) view.findViewById(CallShowResources.Ids.detail_apply_btn_view);
        applyButton.setOnClickListener(this);
        contentView.setPresenter(presenter);
        // loadDetail immediately calls back into the show methods, so it must follow the view
        // lookups above.
        presenter.loadDetail();
        return view;
    }

    @Override
    public void onValue(DetailContract.DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the embellish animation and the summary playback that onStop paused.
        presenter.notifyVisibleToUsers(true);
        contentView.playSummary();
    }

    @Override
    public void showEmbellish(int redResId, String vmName, String phone) {
        embellishView.setUserInfo(redResId, vmName, phone);
        // Made visible on first use; resetViews hides it again.
        if (embellishView.getVisibility() != View.VISIBLE) {
            embellishView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showImage(String url) {
        contentView.loadPreviewImage(url);
    }

    @Override
    public void showVideo(String localPath) {
        contentView.showSummary(localPath);
    }

    @Override
    public void showApplyButton() {
        applyButton.setEnablePress(true);
        // State 1 goes with an enabled press and the apply text; showDownloading uses state 2 and
        // showNowUsing state 3.
        applyButton.setState(1);
        applyButton.setCurrentText(context.getResources().getString(CallShowResources.Strings.call_show_video_detail_apply));

        if (applyButton.getVisibility() != View.VISIBLE) {
            applyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNowUsing() {
        // Pressing is turned off while the video is the one in use.
        applyButton.setEnablePress(false);
        applyButton.setState(3);
        applyButton.setCurrentText(context.getResources().getString(CallShowResources.Strings.call_show_now_using));
        if (applyButton.getVisibility() != View.VISIBLE) {
            applyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDownloading(int progress) {
        applyButton.setEnablePress(true);
        applyButton.setState(2);
        // Sets the label and the starting progress together; later updates go through
        // setDownloadProgress.
        applyButton.setTextAndProgress(getString(CallShowResources.Strings.call_show_video_detail_downloading), progress);
    }

    @Override
    public void setDownloadProgress(int progress) {
        applyButton.setProgress(progress);
    }

    @Override
    public void startEmbellish() {
        embellishView.startAnimation();
    }

    @Override
    public void stopEmbellish() {
        embellishView.stopAnimation();
    }

    @Override
    public void resetViews() {
        // The content view returns to its prompt, and the button and embellish view are hidden
        // only if they are visible.
        contentView.initScenePrompt();
        if (applyButton.getVisibility() == View.VISIBLE) {
            applyButton.setVisibility(View.GONE);
        }
        if (embellishView.getVisibility() == View.VISIBLE) {
            embellishView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInvalidDialog() {
        // Built on first use and reused until onDestroy clears it; its positive click only
        // dismisses it.
        if (invalidDialog == null) {
            invalidDialog = new ThemeConfirmDialog(context);
            invalidDialog.setTitleText(CallShowResources.Strings.call_show_sorry_text);
            invalidDialog.setButtonsVisible(false);
            invalidDialog.setSummary(CallShowResources.Strings.call_show_video_detail_video_invalid_summary);
            invalidDialog.setPositiveText(CallShowResources.Strings.call_show_ok_text);
            invalidDialog.setListener(new ThemeConfirmDialog.ConfirmClickAdapter() {
                @Override
                public void onPositiveClick() {
                    DialogUtil.dismiss(invalidDialog);
                }
            });
        }
        DialogUtil.show(invalidDialog);
    }

    private ThemeConfirmDialog stopDownloadDialog;

    public void showStopDownloadDialog() {
        if (stopDownloadDialog == null) {
            stopDownloadDialog = new ThemeConfirmDialog(context);
            stopDownloadDialog.setTitleText(CallShowResources.Strings.call_show_video_detail_stop_download);
            stopDownloadDialog.setSummaryVisible(false);
            stopDownloadDialog.setNegativeText(CallShowResources.Strings.call_show_video_detail_dialog_negative);
            stopDownloadDialog.setPositiveText(CallShowResources.Strings.call_show_video_detail_dialog_positive);
            stopDownloadDialog.setListener(new ThemeConfirmDialog.ConfirmClickAdapter() {
                @Override
                public void onPositiveClick() {
                    // The download is cancelled before the dialog is dismissed, so the presenter
                    // has already restored the apply button.
                    presenter.onCancelDownload();
                    DialogUtil.dismiss(stopDownloadDialog);
                }

                @Override
                public void onNegativeClick() {
                    DialogUtil.dismiss(stopDownloadDialog);
                }
            });
        }
        DialogUtil.show(stopDownloadDialog);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == CallShowResources.Ids.detail_apply_btn_view) {
            // During a download a tap offers to stop it; otherwise the permission check runs
            // before applying.
            if (presenter.isDownloading()) {
                showStopDownloadDialog();
            } else {
                requestApplyPermissions();
            }
        }
    }

    private void requestApplyPermissions() {
        // False means everything is granted and no dialog was shown, so the video is applied at
        // once. Otherwise onPermissionResult applies it later.
        if (!CallPermissionHelper.checkAndRequest(this, presenter)) {
            presenter.onApplyClicked();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 returns from the app settings screen and retries from the notification stage.
        // Code 3 returns from notification access and moves on to overlay. Code 4 returns from
        // overlay and ends the flow with the final check. None of these reopens the call group, so
        // a call permission that is still missing leads to the failure toast rather than another
        // prompt.
        switch (requestCode) {
            case 2:
                CallPermissionHelper.requestMissing(this, false, true, false, presenter);
                break;
            case 3:
                CallPermissionHelper.requestMissing(this, false, false, true, presenter);
                break;
            case 4:
                CallPermissionHelper.requestMissing(this, false, false, false, presenter);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                boolean allPermissionsResult = true;
                for (int i = 0; i < grantResults.length; i++) {
                    // A denial counts as final only when no rationale can be shown. Such a denial
                    // opens the app settings; an ordinary denial still continues to the
                    // notification stage.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permissions[i])) {
                        allPermissionsResult = false;
                    }
                }
                if (allPermissionsResult) {
                    CallPermissionHelper.requestMissing(this, false, true, false, presenter);
                } else {
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:" + getActivity().getPackageName()));
                    // Returns through onActivityResult as case 2.
                    startActivityForResult(localIntent, 2);
                }
                return;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onResume: playback is paused and the embellish animation stops.
        contentView.pauseSummary();
        presenter.notifyVisibleToUsers(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the button and summary resources before the dialogs are dismissed and dropped.
        applyButton.reset();
        contentView.clearSummary();

        if (invalidDialog != null && invalidDialog.isShowing()) {
            invalidDialog.dismiss();
        }
        // Cleared so that a later showInvalidDialog would build a fresh dialog.
        invalidDialog = null;

        if (stopDownloadDialog != null && stopDownloadDialog.isShowing()) {
            stopDownloadDialog.dismiss();
        }
        stopDownloadDialog = null;
    }
}
