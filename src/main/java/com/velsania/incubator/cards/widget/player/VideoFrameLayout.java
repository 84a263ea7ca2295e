package com.velsania.incubator.cards.widget.player;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.velsania.incubator.cards.widget.player.facebook.FaceBookFrameLayout;
import com.velsania.incubator.cards.widget.player.youtube.YouTubeFrameLayout;

import app.launcher.AppRes;
import app.launcher.PlayerCallbacks;
import app.launcher.PlayerControls;
import app.launcher.FeedResourceIds;
import app.launcher.FeedVideoItem;
import app.launcher.VideoPlayerManager;

/**
 * A feed video's pane: the cover picture and the player controls over the shared web player that
 * the subclass (YouTube or Facebook) attaches. States follow the player page: -1 not started,
 * 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued, 6 error.
 */
public abstract class VideoFrameLayout extends FrameLayout {

    /** Hides the item's title while the controls hide. */
    public interface TitleListener {
        void onControlsHidden();
    }

    /** Told when the user drags the seek bar. */
    public interface TrackingListener {
        void onStartTracking();

        void onStopTracking();
    }

    public interface TrackingTouchListener {
        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    protected Context context;
    protected Resources resources;
    protected int position;
    protected RecyclerView.Adapter adapter;
    /** The video this pane shows. */
    protected FeedVideoItem videoItem;
    /** The inflated player: cover and controls. */
    protected View playerView;
    protected ImageView coverView;
    protected VideoPlayerManager.Builder playerBuilder;

    /** Message 1 is the load timeout: the video failed to start in time. */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                VideoPlayerManager.getInstance().reportPlayEvent("video_play_failed", videoItem);
                showError(true);
            }
        }
    };
    public final Handler timeoutHandler = messageHandler;
    protected final Handler loadTimeoutHandler = messageHandler;

    private int videoStates = -1;
    private PlayerCallbacks.ClickCallback clickCallback;
    private PlayerCallbacks.ControlsCallback controlsCallback;
    private PlayerCallbacks.ReadyCallback readyCallback;
    private TitleListener titleListener;
    private TrackingTouchListener trackingTouch;

    public VideoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VideoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** The subclass binds the item and makes its controls. */
    public abstract void bind(int position, RecyclerView.Adapter adapter, FeedVideoItem item, Resources resources);

    public void bindVideo(int position, RecyclerView.Adapter adapter, FeedVideoItem item, Resources resources) {
        this.resources = resources;
        bind(position, adapter, item, resources);
    }

    /** Keeps the item and lays out the player: the cover picture under the controls. */
    protected void bindVideo(int position, RecyclerView.Adapter adapter, FeedVideoItem item) {
        this.position = position;
        this.adapter = adapter;
        this.videoItem = item;
        videoStates = -1;
        playerView = LayoutInflater.from(getContext()).inflate(AppRes.layout.contents_ui_video_player, this, false);
        addView(playerView);
        coverView = playerView.findViewById(AppRes.id.video_cover_iv);
        if (item != null && item.getPhotos() != null && !item.getPhotos().isEmpty()) {
            Glide.with(getContext()).load(item.getPhotos().get(0).getOrigin_url()).centerCrop().into(coverView);
        }
        showError(false);
    }

    public void setVideoData(FeedVideoItem item, Resources resources) {
        bindVideo(0, null, item, resources);
    }

    public void initPlayer(FeedVideoItem item, Resources resources) {
        bindVideo(0, null, item, resources);
    }

    public void startPlay(FeedVideoItem item) {
        if (item != videoItem) {
            bindVideo(0, null, item, resources);
        }
        startPlayback();
    }

    private PlayerControls controls() {
        if (this instanceof YouTubeFrameLayout) {
            return ((YouTubeFrameLayout) this).getYouTubeControls();
        }
        if (this instanceof FaceBookFrameLayout) {
            return ((FaceBookFrameLayout) this).getFaceBookControls();
        }
        return null;
    }

    /** Hands the listeners to the controls; the subclass then attaches the player. */
    public void startPlayback() {
        PlayerControls controls = controls();
        if (controls != null) {
            controls.setClickCallback(clickCallback);
            controls.setControlsCallback(controlsCallback);
            controls.setReadyCallback(readyCallback);
            controls.setTitleListener(titleListener);
            setTrackingTouch(trackingTouch);
        }
        showError(false);
    }

    public void refreshState() {
    }

    /** A video plays when it has a URL to play. */
    public boolean canPlay(boolean retry) {
        return videoItem != null && !TextUtils.isEmpty(videoItem.getPlayUrl());
    }

    public void seekTo(int progress) {
    }

    /** Starts the video if it has not started yet; the subclass resumes its player. */
    public void play() {
        if (videoStates == -1 && !VideoPlayerManager.hasLayout(videoItem == null ? null : videoItem.getId() + "")) {
            startPlayback();
        }
    }

    public void pause() {
    }

    public void unmute() {
    }

    public void reset() {
        resetView();
    }

    /** Stops whatever the shared players are playing. */
    public void releaseVideo() {
        messageHandler.removeMessages(1);
        VideoPlayerManager.getInstance().releaseAll("video_play_next");
    }

    /** Back to the cover, with the controls reset. */
    public void resetView() {
        videoStates = -1;
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
        PlayerControls controls = controls();
        if (controls != null && playerView != null) {
            controls.reset();
        }
        showError(false);
    }

    public int getVideoStates() {
        return videoStates;
    }

    public void setVideoStates(int videoStates) {
        this.videoStates = videoStates;
    }

    public boolean isPlaying() {
        return videoStates == 1 || videoStates == 3;
    }

    /** 0 for the YouTube player, 1 for the Facebook one. */
    public int getStartVideoType() {
        return this instanceof FaceBookFrameLayout ? 1 : 0;
    }

    public FeedVideoItem getVideoBean() {
        return videoItem;
    }

    public void showError(boolean show) {
        if (playerView == null) {
            return;
        }
        View error = playerView.findViewById(AppRes.id.video_error_tv);
        if (error != null) {
            error.setVisibility(show ? VISIBLE : GONE);
        }
        if (show && coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    /** The video ended: the cover and the replay button show. */
    public void showFinishedState() {
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
        if (playerView != null) {
            View replay = playerView.findViewById(FeedResourceIds.ViewIds.youtube_video_replay_iv);
            if (replay != null) {
                replay.setVisibility(VISIBLE);
            }
        }
    }

    /** Forgets that this pane plays: the cover shows again. */
    public void clearState() {
        messageHandler.removeMessages(1);
        VideoPlayerManager.getInstance().clearPlayStates();
        VideoPlayerManager.getInstance().setCurrentId(null);
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    public void setTrackingTouch(final TrackingTouchListener listener) {
        trackingTouch = listener;
        PlayerControls controls = controls();
        if (controls == null) {
            return;
        }
        controls.setTrackingListener(listener == null ? null : new TrackingListener() {
            @Override
            public void onStartTracking() {
                listener.onStartTrackingTouch();
            }

            @Override
            public void onStopTracking() {
                listener.onStopTrackingTouch();
            }
        });
    }

    public void setClickPlayer(PlayerCallbacks.ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setVideoPlayerStats(PlayerCallbacks.ControlsCallback controlsCallback) {
        this.controlsCallback = controlsCallback;
    }

    public void setVideoTitleVisible(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setVideoSuspension(PlayerCallbacks.ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }
}
