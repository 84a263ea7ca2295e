/*
 * Shows a two-column staggered grid of video wallpapers. It is either a remote featured feed paged
 * by a cursor or, when from is 4, a local list kept current by a broadcast receiver. setupContent
 * builds the grid, the adapter and the presenter, registers the receiver and prepares the
 * entry-button pulse. Refresh, retry and visibility changes go through refreshData, while
 * load-more sends nextCursor to the presenter. The presenter answers with showVideos or
 * setLoading, and loadState tells them whether to replace or append. Outside local mode, the
 * floating video entry shrinks and fades while scrolling and pulses before opening the release
 * screen.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.launcher.ThemeStoreResourceIds.StringRes;

import com.elbelix.customize.activity.VideoDetailActivity;
import com.elbelix.customize.activity.VideoReleaseActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoWallpaperFragment extends BaseVideoListFragment
    implements VideoWallpaperListAdapter.VideoActionListener, ThemeListContract.VideoListView {

  /**
   * Edits the adapter in place when a video is added or removed elsewhere; broadcasts are ignored
   * outside local mode.
   */
  class VideoUpdateReceiver extends BroadcastReceiver {

    private VideoUpdateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      if (isLocalMode()) {
        // Type 1 inserts the serialized video at the top and type 2 removes the item at position;
        // any other type only refreshes.
        int type = intent.getExtras().getInt("type");
        int position = intent.getExtras().getInt("position");
        if (type == 1) {
          VideoBean videoBean = (VideoBean) intent.getExtras()
              .getSerializable("videobean");
          if (videoBean != null) {
            adapter.addVideoFirst(videoBean);
          }
        } else if (type == 2) {
          adapter.removeVideo(position);
        }
        refreshAdapter();
      }
    }
  }

  /**
   * 10 × 60 × 1000 = 600000 ms.
   */
  private static final long DURATION_THRESHOLD = 10 * 60 * 1000; //10分钟
  private ThemeListContract.RecyclerPresenter presenter;
  private VideoWallpaperListAdapter adapter;
  private int from;
  /**
   * Cursor returned with the last page; passed to the presenter on load-more in place of a page
   * number.
   */
  private long nextCursor;
  private VideoUpdateReceiver receiver;
  /**
   * Taken from the more flag of showVideos and setLoading; when true, loadMoreData shows the
   * no-more toast and stops.
   */
  private boolean noMore;
  //Track page show duration
  private long startTime;
  private boolean userVisible = false;
  private boolean dataReady = false;
  /**
   * Running sum of vertical scroll deltas, compared against scrollThreshold in onScrolled.
   */
  private int scrollOffset;
  /**
   * One screen height; scrolling this far hides the video entry.
   */
  private int scrollThreshold;
  private ValueAnimator pulseAnimator;

  public static VideoWallpaperFragment newInstance(final int type) {
    Bundle args = new Bundle();
    VideoWallpaperFragment fragment = new VideoWallpaperFragment();
    args.putInt("from", type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return 0;
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  protected void setupContent(View contentView) {
    Bundle arguments = getArguments();
    if (arguments != null) {
      from = arguments.getInt("from");
    }
    scrollThreshold = PlatformUtil.getScreenHeight(context);
    presenter = new FeaturedVideoPresenter(context, this, from);
    // Two vertical columns with 8 dp gaps between items and 2 dp of side padding on the list.
    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(manager);
    int space = ThemeStoreUtils.dp2px(context, 8);
    int rv_padding = ThemeStoreUtils.dp2px(context, 2);
    recyclerView.addItemDecoration(
        new GridSpaceItemDecoration(space,space));
    recyclerView.setPadding(rv_padding, 0, rv_padding, 0);
    adapter = new VideoWallpaperListAdapter(getActivity());
    recyclerView.setAdapter(adapter);
    adapter.setVideoActionListener(this);
    // Only the local list gets a header item; the same check hides the remote feed's header and
    // entry below.
    adapter.setHeaderEnabled(isLocalMode());
    dataReady = true;
    if (isLocalMode()) {
      refreshLayout.setEnableLoadMore(false);
      videoHeader.setVisibility(View.GONE);
      videoEntry.setVisibility(View.GONE);
    }
    // The null check keeps the receiver from being registered twice on the same instance;
    // onDestroy unregisters it.
    if (receiver == null) {
      receiver = new VideoUpdateReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("action_add_videowallpaper_event");
      // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
      // other apps are not delivered to it.
      if (Build.VERSION.SDK_INT >= 33) {
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        context.registerReceiver(receiver, intentFilter);
      }
    }
    initPulseAnimator();
  }

  public void initPulseAnimator() {
    // Holds the entry's scale at animation start, so the pulse multiplies whatever scale scrolling
    // had set.
    final float[] scale = new float[2];
    pulseAnimator = ObjectAnimator
        .ofFloat(1.0f, 0.60f);
    // 60 ms down to 0.6 plus one reversed repeat back to 1.0 makes 120 ms, the delay
    // onVideoEntryClick waits before launching.
    pulseAnimator.setDuration(60);
    pulseAnimator.setRepeatCount(1);
    pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
    pulseAnimator.setInterpolator(new LinearInterpolator());
    pulseAnimator
        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(
              ValueAnimator animation) {
            float value = (Float) animation
                .getAnimatedValue();
            videoEntry.setScaleX(scale[0] * value);
            videoEntry.setScaleY(scale[1] * value);
          }
        });
    pulseAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        scale[0] = videoEntry.getScaleX();
        scale[1] = videoEntry.getScaleY();
      }
    });
  }

  @Override
  protected void loadData() {
    // Only a visible page refreshes here; the local empty-state margin is adjusted either way.
    if (userVisible) {
      refreshData();
    }
    if (isLocalMode()) {
      adjustExceptionMargin();
    }
  }

  private boolean isLocalMode() {
    return from == 4;
  }

  private void refreshData() {
    if (isLocalMode()) {
      refreshLayout.setEnableLoadMore(false);
    } else {
      refreshLayout.setEnableLoadMore(true);
    }
    if (recyclerView.getChildCount() <= 1) {
      showLoading();
    }
    // loadState 1 makes showVideos replace the list, and presenter.onCreate runs before the load.
    loadState = 1;
    presenter.onCreate();
    presenter.loadData();
  }

  private void loadMoreData() {
    if (noMore) {
      if (context == null) {
        return;
      }
      String errorTips = context.getResources().getString(StringRes.theme_ui_no_more);
      ToastUtils.showCustomToast(context,errorTips);
      refreshLayout.finishLoadMore();
      refreshLayout.setEnableLoadMore(false);
    } else {
      // loadState 2 makes showVideos append; the page argument is 0 because the cursor carries the
      // position.
      loadState = 2;
      presenter.onPageChanged(0, nextCursor);
      presenter.loadData();
    }
  }

  @Override
  protected void onRefreshData() {
    refreshData();
  }

  @Override
  protected void onLoadMoreData() {
    loadMoreData();
  }

  @Override
  protected void onRetry() {
    refreshData();
  }

  @Override
  protected void onScrolled(RecyclerView view, int dx, int dy) {
    super.onScrolled(view, dx, dy);
    if (isLocalMode()) {
      return;
    }
    // Example: with a threshold of 2000 px and a total offset of 500, the entry is drawn at scale
    // and alpha 0.75; at 2000 or more it is hidden.
    scrollOffset += dy;
    if (scrollOffset < scrollThreshold) {
      float scroll = 1.0f - (float) scrollOffset / scrollThreshold;
      videoEntry.setScaleX(scroll);
      videoEntry.setScaleY(scroll);
      videoEntry.setAlpha(scroll);
      if (videoEntry.getVisibility() != View.VISIBLE) {
        videoEntry.setVisibility(View.VISIBLE);
      }
    } else if (videoEntry.getVisibility() == View.VISIBLE) {
      videoEntry.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onVideoEntryClick() {
    // The pulse is not restarted while running, but each click still schedules a launch of the
    // release screen.
    if (pulseAnimator != null && !pulseAnimator.isRunning()) {
      pulseAnimator.start();
    }
    // The launch waits 120 ms, the length of one full pulse.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        VideoReleaseActivity.launch(context, "icon");
      }
    }, 120);
  }

  @Override
  public void onAddClick() {
    VideoReleaseActivity.launch(context, "banner");
  }

  @Override
  public void onItemClick(View itemView, VideoBean videoBean, int position) {
    if (!isLocalMode()) {
      // The remote list is copied and its first entry with id -1 is dropped, and the click
      // position is passed minus one. Example: clicking position 3 opens the detail at index 2 of
      // the trimmed list.
      List<VideoBean> list = new ArrayList<>();
      list.addAll(adapter.getVideos());
      for (int i = 0; i < list.size(); ++i) {
        VideoBean videoBean2 = list.get(i);
        if (videoBean2.id == -1) {
          list.remove(videoBean2);
          break;
        }
      }
      VideoDetailActivity.start(context, list, position - 1, from);
    } else {
      // Local lists are passed as they are, with the adapter position unchanged.
      VideoDetailActivity
          .start(context, adapter.getVideos(), position, from);
    }
  }

  /**
   * Show video
   *
   * @param list VideoBean list
   */
  @Override
  public void showVideos(List<VideoBean> list, boolean more, long nextCursor) {
    this.nextCursor = nextCursor;
    // more is stored as noMore, so a true value makes loadMoreData stop instead of loading.
    this.noMore = more;
    hideExceptionView();
    hideLoading();
    // A refresh replaces the adapter contents and a load-more appends; other loadState values
    // leave the list as it is.
    if (loadState == 1) {
      adapter.setVideos(list);
      refreshLayout.finishRefresh();
    } else if (loadState == 2) {
      adapter.appendVideos(list);
      refreshLayout.finishLoadMore();
    }
    // The entry is shown again only when the page brought videos and the feed is remote.
    if (list != null && list.size() > 0 && !isLocalMode()) {
      showVideoEntry();
    }
  }

  public void refreshAdapter() {
    if (isLocalMode()) {
      // In local mode an empty adapter shows the exception view with true; the data set is redrawn
      // in every mode.
      if (adapter.getItemCount() > 0) {
        hideExceptionView();
        hideLoading();
      } else {
        hideLoading();
        if (isLocalMode()) {
          showException(true);
        } else {
          showException(false);
        }
      }
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void setLoading(boolean more) {
    this.noMore = more;
    if (loadState == 1) {
      refreshLayout.finishRefresh();
    } else if (loadState == 2) {
      refreshLayout.finishLoadMore();
    }
    // At most one child counts as empty, so the exception view replaces the list only when nothing
    // is shown.
    if (recyclerView.getChildCount() <= 1) {
      hideLoading();
      if (isLocalMode()) {
        showException(true);
      } else {
        showException(false);
      }
    }
    // Local mode never allows load-more; for the remote feed, more set to true switches it off and
    // false switches it on.
    if (isLocalMode()) {
      refreshLayout.setEnableLoadMore(false);
    } else if (more) {
      if (context == null) {
        return;
      }
      refreshLayout.setEnableLoadMore(false);
    } else {
      refreshLayout.setEnableLoadMore(true);
    }
  }

  @Override
  public void onResult(ListPresenter presenter) {
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;
    // Becoming visible after setup starts the timer and refreshes only an empty adapter; a filled
    // list keeps its data.
    if (isVisibleToUser && dataReady) {
      startTime = System.currentTimeMillis();
      if (adapter.getItemCount() < 1) {
        refreshData();
      }
    } else {
      // A duration is reported only when the adapter holds more than one item, here and in
      // onPause.
      if (adapter != null && adapter.getItemCount() > 1) {
        reportDuration();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (adapter != null && adapter.getItemCount() > 1) {
      reportDuration();
    }
  }

  /**
   * Reports how long the video page was shown.
   */
  private void reportDuration() {
    // Example: shown at 1000 ms and paused at 31000 ms reports 30000 under "featured"; spans above
    // DURATION_THRESHOLD or not positive are sent as -1.
    long duration = System.currentTimeMillis() - startTime;
    if (duration > DURATION_THRESHOLD || duration <= 0) {
      //大于10分钟或小于等于0认为无效
      duration = -1;
    }
    EventTracker.trackDurationEvent("featured", duration);
  }

  @Override
  protected void onScrollIdle() {
    if (presenter != null && !isLocalMode()) {
      // Scroll positions are handed to the presenter only for the remote feed.
      presenter.bindRecycler(recyclerView, scrollPositions, adapter);
    }
  }

  @Override
  public void onDestroy() {
    // Undoes the registration from setupContent before the superclass teardown.
    if (receiver != null && context != null) {
      context.unregisterReceiver(receiver);
    }
    // A pulse still running is cancelled and its update listeners are removed, so it no longer
    // scales videoEntry.
    if (pulseAnimator != null && pulseAnimator.isRunning()) {
      pulseAnimator.cancel();
      pulseAnimator.removeAllUpdateListeners();
    }
    super.onDestroy();
  }
}
