/*
 * Runs the header of the video wallpaper detail screen. It shows a horizontal RecyclerView paged
 * one video at a time, the title and uploader of the current video, and one action button that
 * moves between download, downloading, apply and in-use states. The presenter must be handed in
 * through onResult, and setThemeId called, before onCreateView builds the adapter with themeId and
 * calls presenter.start(). The presenter drives the view through the VideoWallpaperContract.View2
 * methods. Button clicks, scroll stops and VideoCacheListener download callbacks go back to it.
 * EventBus events 10007 and 10008 are posted on resume and on stop.
 */
package app.launcher;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ThemeStoreResourceIds.DrawableRes;
import app.launcher.ThemeStoreResourceIds.IdRes;
import app.launcher.ThemeStoreResourceIds.LayoutRes;
import app.launcher.ThemeStoreResourceIds.StringRes;

import com.elbelix.customize.activity.VideoDetailActivity;
import com.telderix.ui.view.ScenePromptView;
import com.elbelix.customize.view.widget.AnimButtonLayout;

import java.io.File;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class VideoDetailHeaderFragment extends Fragment
    implements View.OnClickListener, VideoCacheListener, VideoWallpaperContract.View2 {
  private Context context;
  /**
   * Mirrors the last show* call: 1 download, 2 downloading, 3 apply, 4 in use. onClick dispatches
   * on it, and it differs from the widget state passed to setState.
   */
  private int buttonState;
  private ScenePromptView scenePromptView;
  private RecyclerView recyclerView;
  private AnimButtonLayout downloadButton;
  private ImageView userIconView;
  private TextView titleView;
  private TextView userNameView;
  private RelativeLayout userInfoLayout;
  private int themeId;
  private VideoWallpaperContract.Presenter presenter;
  private VideoDetailAdapter adapter;
  private LoadingDialog loadingDialog;
  private LinearLayoutManager layoutManager;

  /**
   * Once a scroll settles, the PagerSnapHelper has aligned a single page, so the first visible
   * position is the selected video.
   */
  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView,
        int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        // The cast matches the horizontal LinearLayoutManager set in onCreateView.
        presenter.selectVideo(
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition());
      }
    }
  };

  public static VideoDetailHeaderFragment newInstance() {
    return new VideoDetailHeaderFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for resource lookups, the adapter and Glide in the other methods.
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rooView = inflater.inflate(LayoutRes.theme_ui_video_detail_fragment,
        container, false);
    recyclerView = rooView.findViewById(IdRes.video_detail_content_view);
    downloadButton = rooView
        .findViewById(IdRes.video_detail_download_progress_btn);
    userIconView = rooView.findViewById(IdRes.video_detail_user_icon);
    titleView = rooView.findViewById(IdRes.video_detail_title);
    userNameView = rooView.findViewById(IdRes.video_detail_user_name);
    scenePromptView = rooView.findViewById(IdRes.video_detail_scene_prompt_view);
    userInfoLayout = rooView.findViewById(IdRes.user_info_view);
    downloadButton.setOnClickListener(this);
    layoutManager = new LinearLayoutManager(context);
    // Horizontal orientation plus the PagerSnapHelper below turn the list into a
    // one-video-per-page pager.
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);
    // With prefetch off, no off-screen item is bound ahead of time.
    layoutManager.setItemPrefetchEnabled(false);
    // themeId is read here, so setThemeId has to run before the view is created.
    adapter = new VideoDetailAdapter(context, themeId, this);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(scrollListener);
    new PagerSnapHelper().attachToRecyclerView(recyclerView);
    // start is called only after the adapter and scroll listener exist, so the presenter can push
    // the video list at once.
    presenter.start();
    return rooView;
  }

  @Override
  public void onResult(VideoWallpaperContract.Presenter presenter) {
    // The presenter attaches itself here; every later presenter call in this class goes through
    // this field.
    this.presenter = presenter;
  }

  public void setThemeId(int themeId) {
    this.themeId = themeId;
  }

  @Override
  public void onResume() {
    super.onResume();
    EventBus.getDefault().post(new ThemeEvent(10007));
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().post(new ThemeEvent(10008));
  }

  @Override
  public void showLoading() {
    // While loading, the prompt view takes taps and routes them to onClick.
    if (scenePromptView.getVisibility() != View.VISIBLE) {
      scenePromptView.setVisibility(View.VISIBLE);
    }
    scenePromptView.setOnClickListener(this);
    scenePromptView.showLoading();
  }

  @Override
  public void hideLoading() {
    if (scenePromptView.getVisibility() == View.VISIBLE) {
      scenePromptView.setVisibility(View.GONE);
    }
    // Clearing the listener stops the hidden prompt from taking taps.
    scenePromptView.setOnClickListener(null);
    scenePromptView.hideLoading();
  }

  @Override
  public void showPrompt() {
    if (scenePromptView.getVisibility() != View.VISIBLE) {
      scenePromptView.setVisibility(View.VISIBLE);
    }
    scenePromptView.setOnClickListener(this);
  }

  @Override
  public void setMenuVisible(boolean visible) {
    Activity activity = getActivity();
    if (activity instanceof VideoDetailActivity) {
      ((VideoDetailActivity) activity).setMenuVisible(visible);
    }
  }

  @Override
  public void setUserInfoVisible(boolean visible) {
    // XOR: the visibility changes only when the current state differs from visible.
    if ((userInfoLayout.getVisibility() == View.VISIBLE) ^ visible) {
      userInfoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void hidePrompt() {
    if (scenePromptView.getVisibility() == View.VISIBLE) {
      scenePromptView.setVisibility(View.GONE);
    }
    scenePromptView.setOnClickListener(null);
  }

  @Override
  public void showVideoList(List<VideoBean> videoBeans, int position) {
    adapter.setVideos(videoBeans);
    // Jumps straight to the chosen video without animating.
    recyclerView.scrollToPosition(position);
  }

  @Override
  public void showDownloadProgress(int progress) {
    downloadButton.setProgress(progress);
  }

  @Override
  public void showDownloading(int progress) {
    // Widget state 2 shows the downloading text with the progress value. A
    // click then opens the stop dialog.
    buttonState = 2;
    downloadButton.setState(2);
    downloadButton.setEnablePress(true);
    String text = getString(
        StringRes.theme_ui_video_wp_detail_downloading);
    downloadButton.setProgressWithText(text, progress);
  }

  @Override
  public void showDownloadButton(String text) {
    // Widget state 1 is also used by showApplyButton, so only buttonState tells download and apply
    // apart in onClick.
    buttonState = 1;
    downloadButton.setState(1);
    downloadButton.setEnablePress(true);
    downloadButton.setCurrentText(text);
  }

  @Override
  public void showApplyButton() {
    buttonState = 3;
    downloadButton.setState(1);
    downloadButton.setEnablePress(true);
    String text = context.getResources().getString(
        StringRes.theme_ui_menu_apply);
    downloadButton.setCurrentText(text);
  }

  @Override
  public void showInUse() {
    // The in-use state uses widget state 3 and disables pressing, and onClick has no branch for 4.
    buttonState = 4;
    downloadButton.setState(3);
    downloadButton.setEnablePress(false);
    String text = context.getResources().getString(
        StringRes.theme_ui_using);
    downloadButton.setCurrentText(text);
  }

  @Override
  public void showCurrentVideo(VideoBean videoBean) {
    titleView.setText(videoBean.title);
    userNameView.setText(
        context.getString(StringRes.theme_ui_video_wp_detail_user_name_format,
            videoBean.nickname));
    String iconUrl;
    // The stored icon path wins when it is non-empty; otherwise the user_icon value is loaded.
    if (TextUtils.isEmpty(videoBean.user_icon_path)) {
      iconUrl = videoBean.user_icon;
    } else {
      iconUrl = videoBean.user_icon_path;
    }
    // Loading through the application context ties the request to the application rather than to
    // this fragment; the default portrait covers both the wait and a failure.
    Glide.with(context.getApplicationContext()).load(iconUrl)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
        .placeholder(DrawableRes.theme_ui_default_user_portrait)
        .error(DrawableRes.theme_ui_default_user_portrait).into(userIconView);
  }

  @Override
  public void updateItem(int position) {
    adapter.notifyItemChanged(position);
  }

  @Override
  public void showError() {
    // An error closes the whole host activity.
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  @Override
  public void showLoadingDialog() {
    // Any dialog still showing is dismissed before the reference is replaced, so only one dialog
    // is tracked.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    loadingDialog = new LoadingDialog(context, true);
    ThemeStoreUtils.showDialog(loadingDialog);
  }

  @Override
  public void hideLoadingDialog() {
    ThemeStoreUtils.dismissDialog(loadingDialog);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == IdRes.video_detail_download_progress_btn) {
      // Download sends the page currently at the front, the same index getCurrentIndex returns.
      if (buttonState == 1) {
        presenter.onDownloadClick(layoutManager.findFirstVisibleItemPosition());
        // The current video id is tracked as a string after the download request.
        EventTracker.trackIdEvent(presenter.getCurrentVideoId() + "");
      } else if (buttonState == 3) {
        presenter.applyWallpaper();
      } else if (buttonState == 2) {
        Activity activity = getActivity();
        if (activity instanceof VideoDetailActivity) {
          ((VideoDetailActivity) activity).showStopDownloadDialog("button");
        }
      }
    }
  }

  @Override
  public int getCurrentIndex() {
    return layoutManager.findFirstVisibleItemPosition();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The button is released, and the scroll listener and adapter added in onCreateView are
    // detached.
    downloadButton.release();
    recyclerView.removeOnScrollListener(scrollListener);
    recyclerView.setAdapter(null);
  }

  @Override
  public void onProgress(String url, int progress) {
    // Cache callbacks are forwarded to the presenter with their url.
    presenter.onDownloadProgress(url, progress);
  }

  @Override
  public void onCached(String url, File outFile) {
    presenter.onDownloadFinished(url, outFile);
  }
}
