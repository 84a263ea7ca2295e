/*
 * Shows a YouTube video in a feed item using the one YouTubeWebView held by VideoPlayerManager.
 * bind stores the item and takes the manager's current player. startPlayback either asks the
 * manager to create a player, registering a StopListener, or goes straight to loadVideo when the
 * manager's finished flag is already set. That listener's onStop clears this item's cached layout
 * and position, then calls loadVideo, which attaches the shared view, registers the controls under
 * the item id and loads the play URL from any saved progress. refreshState picks restart, pause or
 * resume from that flag, the current id and the play state.
 */
package com.velsania.incubator.cards.widget.player.youtube;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.cards.widget.player.VideoFrameLayout;

import app.launcher.FeedVideoItem;
import app.launcher.VideoPlayerManager;
import app.launcher.YouTubePlayerController;
import app.launcher.YouTubeWebView;

public class YouTubeFrameLayout extends VideoFrameLayout {

    private YouTubeWebView youTubeWebView;
    private YouTubePlayerController youTubeControls;

    public YouTubePlayerController getYouTubeControls() {
        return youTubeControls;
    }

    public YouTubeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // With a wrap_content height the view keeps a 16:9 aspect ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            width = 9 * width / 16;
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void bind(int position, final RecyclerView.Adapter adapter, final FeedVideoItem item, Resources resources) {
        this.resources = resources;
        // Clearing children drops the player view this recycled layout kept from its previous
        // item; bindVideo must run before initControls, which reads videoItem.
        if (getChildCount() != 0) {
            removeAllViews();
        }
        bindVideo(position, adapter, item);
        // The manager's player may still be null here; attachWebView creates one later if so.
        youTubeWebView = VideoPlayerManager.getInstance().getPlayer();
        initControls();
    }

    public void initControls() {
        if (youTubeControls == null) {
            youTubeControls = new YouTubePlayerController(videoItem);
        }
        youTubeControls.bind(this, playerView, videoItem);
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // While the manager's finished flag is unset, every refresh restarts playback without
        // looking at the item's state.
        if (!VideoPlayerManager.getInstance().isFinished()) {
            releaseVideo();
            resetView();
            startPlayback();
            return;
        }
        // A player without a parent is shown elsewhere or not yet attached; state -1 reaches the
        // final else below and so restarts playback.
        if (youTubeWebView != null && youTubeWebView.getParent() == null) {
            setVideoStates(-1);
        }
        String id = getVideoBean() != null ? getVideoBean().getId() + "" : "";
        String currentId = VideoPlayerManager.getInstance().getCurrentId();
        if (getVideoBean() != null && !TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(currentId) && !currentId.equals(id)) {
                releaseVideo();
                resetView();
                startPlayback();
            } else if (getVideoStates() == 1 || getVideoStates() == 3) {
                pause();
            } else if (getVideoStates() == 2) {
                play();
            } else if (getVideoStates() == 0) {
                // State 0 restarts playback exactly as every other unhandled state, a missing bean
                // or an empty id does.
                releaseVideo();
                resetView();
                startPlayback();
            } else {
                releaseVideo();
                resetView();
                startPlayback();
            }
        } else {
            releaseVideo();
            resetView();
            startPlayback();
        }
    }

    @Override
    public void startPlayback() {
        super.startPlayback();
        if (canPlay(false)) {
            // With no player yet the finished flag is cleared, so this call always takes the
            // creation path below.
            if (VideoPlayerManager.getInstance().getPlayer() == null) {
                VideoPlayerManager.getInstance().setFinished(false);
            }
            if (!VideoPlayerManager.getInstance().isFinished()) {
                resetView();
                if (playerBuilder == null) {
                    playerBuilder = new VideoPlayerManager.Builder();
                }
                coverView.setVisibility(GONE);
                // The stop listener registered with the builder is what later clears this item's
                // cache and calls loadVideo.
                VideoPlayerManager.getInstance().setBuilder(playerBuilder.register(position, videoItem.getId() + "", this).setAdapter(adapter).setStopListener(listener));
                VideoPlayerManager.getInstance().initPlayer(context);
                loadTimeoutHandler.removeMessages(1);
                // Only one timeout message 1 is pending at a time; each start resets the 10 * 3000
                // = 30000 ms wait.
                loadTimeoutHandler.sendEmptyMessageDelayed(1, 10 * 3000);
            } else {
                loadVideo();
            }
        }
    }

    VideoPlayerManager.StopListener listener = new VideoPlayerManager.StopListener() {
        @Override
        public void onStop() {
            clearCache();
            loadVideo();
        }
    };

    public YouTubeWebView getYouTubeWebView() {
        return youTubeWebView;
    }

    public void loadVideo() {
        // Taken before the view is attached and stored on the item as the start time of this load.
        long beforeBufferTime = System.currentTimeMillis();
        attachWebView();
        if (playerBuilder == null) {
            playerBuilder = new VideoPlayerManager.Builder();
        }
        VideoPlayerManager.getInstance().setBuilder(playerBuilder.register(position, videoItem.getId() + "", this).setAdapter(adapter));
        if (youTubeControls == null) {
            initControls();
        }
        // Controls are keyed by the item id as a string, so id 42 registers under "42".
        youTubeWebView.addListener(videoItem.getId() + "", youTubeControls);
        if (videoItem == null) {
            return;
        }
        videoItem.setBeforeBufferTime(beforeBufferTime);
        coverView.setVisibility(GONE);
        // A saved non-zero progress resumes from that point; otherwise the video loads from 0.0F.
        if (videoItem.getProgress() != 0) {
            youTubeWebView.loadVideo(videoItem.getPlayUrl(), videoItem.getProgress());
        } else {
            youTubeWebView.loadVideo(videoItem.getPlayUrl(), 0.0F);
        }
        VideoPlayerManager.getInstance().putPlayState(0, true);
        loadTimeoutHandler.removeMessages(1);
        loadTimeoutHandler.sendEmptyMessageDelayed(1, 10 * 3000);
    }

    public void clearCache() {
        // The position entry is removed only when a layout entry existed for the same id.
        if (VideoPlayerManager.hasLayout("" + videoItem.getId())) {
            VideoPlayerManager.removeLayout("" + videoItem.getId());
            if (VideoPlayerManager.getPositions().containsKey("" + videoItem.getId())) {
                VideoPlayerManager.getPositions().remove("" + videoItem.getId());
            }
        }
    }

    @Override
    public void seekTo(int progress) {
        super.seekTo(progress);
        youTubeWebView.seekTo(progress);
    }

    @Override
    public void play() {
        super.play();
        if (youTubeWebView != null) {
            youTubeWebView.play();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (youTubeWebView != null) {
            youTubeWebView.pause();
        }
    }

    public void attachWebView() {
        // The player is looked up in order: this layout's field, the manager's current player,
        // then a new one from createPlayer.
        if (youTubeWebView == null) {
            youTubeWebView = VideoPlayerManager.getInstance().getPlayer();
            if (youTubeWebView == null) {
                youTubeWebView = VideoPlayerManager.getInstance().createPlayer(context);
            }
        }
        // The holder is emptied only when it is a VideoFrameLayout; YouTubeFrameLayout is one as
        // well, so both branches clear every child of the holder before the view moves here.
        if (youTubeWebView.getParent() != null) {
            if (youTubeWebView.getParent() instanceof YouTubeFrameLayout) {
                ((YouTubeFrameLayout) youTubeWebView.getParent()).removeAllViews();
            } else if (youTubeWebView.getParent() instanceof VideoFrameLayout) {
                ((VideoFrameLayout) youTubeWebView.getParent()).removeAllViews();
            }
        }
        // Index 0 places the player beneath any children already present.
        addView(youTubeWebView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
