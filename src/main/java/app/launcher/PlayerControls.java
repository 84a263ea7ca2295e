/*
 * Base behaviour shared by video overlay controls: binding layout views, routing clicks, showing
 * and auto-hiding the seek bar and play button, and tracking seek drags. bind calls the subclass's
 * setup, which in FaceBookControls calls initViews first; the other methods use those views. The
 * playing flag, set by subclasses from player events, gates toggleControls. tracking and
 * pendingProgress let subclasses hold back progress updates during and after a drag, and all
 * delayed work runs on one main-looper handler so it can be cleared in one step.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsania.incubator.cards.widget.ProgressBarCircularIndeterminate;
import com.velsania.incubator.cards.widget.player.VideoFrameLayout;

public abstract class PlayerControls implements ControlsListener {
    protected ImageView playButton;
    protected ImageView replayButton;
    protected ImageView gifPlayButton;
    protected ImageView fullscreenButton;
    protected LinearLayout seekProgressLayout;
    protected SeekBar seekBar;
    protected TextView currentTimeView;
    protected TextView durationView;
    protected View controlsPanel;
    protected ProgressBarCircularIndeterminate loadingProgress;
    protected VideoFrameLayout videoFrame;
    protected VideoFrameLayout.TitleListener titleListener;
    protected FeedVideoItem videoBean;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean playing = false;
    protected boolean tracking = false;
    protected ImageView controlsBackground;
    protected PlayerCallbacks.ControlsCallback controlsCallback;
    protected PlayerCallbacks.PlaybackListener playbackListener;
    /**
     * Static, so setting it on any instance replaces it for every controls object.
     */
    protected static PlayerCallbacks.ReadyCallback readyCallback;
    private PlayerCallbacks.ClickCallback clickCallback;
    private VideoFrameLayout.TrackingListener trackingListener;
    /**
     * -1 means no seek is waiting; otherwise it holds the position a drag ended on while the pause
     * icon was showing.
     */
    protected int pendingProgress = -1;
    /**
     * Mirrors the icon last set by updatePauseIcon; true means the pause icon is showing.
     */
    private boolean pauseShown = false;
    /**
     * Posted 3000 ms after the controls are shown; running it toggles them, which hides them while
     * playing.
     */
    protected final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };

    public void setReadyCallback(PlayerCallbacks.ReadyCallback readyCallback) {
        PlayerControls.readyCallback = readyCallback;
    }

    public void setControlsCallback(PlayerCallbacks.ControlsCallback controlsCallback) {
        this.controlsCallback = controlsCallback;
    }

    public void setClickCallback(PlayerCallbacks.ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setTrackingListener(VideoFrameLayout.TrackingListener trackingListener) {
        this.trackingListener = trackingListener;
    }

    public void setTitleListener(VideoFrameLayout.TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public PlayerControls bind(VideoFrameLayout videoFrame, View contentView, FeedVideoItem videoBean) {
        setup(contentView, videoFrame, videoBean);
        return this;
    }

    /**
     * Looks up every control in contentView; the seek bar may be missing, but the panel, play,
     * fullscreen and gif buttons are used without null checks, so the layout must contain them.
     */
    protected void initViews(View contentView) {
        gifPlayButton = contentView.findViewById(FeedResourceIds.ViewIds.gif_play_iv);
        currentTimeView = contentView.findViewById(FeedResourceIds.ViewIds.video_current_time);
        durationView = contentView.findViewById(FeedResourceIds.ViewIds.video_duration);
        controlsBackground = contentView.findViewById(FeedResourceIds.ViewIds.youtube_controls_bg_iv);
        loadingProgress = contentView.findViewById(FeedResourceIds.ViewIds.youtube_video_progressbar);
        playButton = contentView.findViewById(FeedResourceIds.ViewIds.youtube_video_play_iv);
        fullscreenButton = contentView.findViewById(FeedResourceIds.ViewIds.fullscreen_button);
        seekBar = contentView.findViewById(FeedResourceIds.ViewIds.seek_bar);
        controlsPanel = contentView.findViewById(FeedResourceIds.ViewIds.youtube_panel);
        replayButton = contentView.findViewById(FeedResourceIds.ViewIds.youtube_video_replay_iv);
        seekProgressLayout = contentView.findViewById(FeedResourceIds.ViewIds.youtube_video_seekprogess_llyt);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        controlsPanel.setOnClickListener(this);
        playButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        gifPlayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A set clickCallback takes over panel and play button taps; fullscreen, replay and gif
        // taps always go to the built-in handlers.
        if (v == controlsPanel) {
            if (clickCallback != null) {
                clickCallback.onClick(v);
            } else {
                togglePlayback();
            }
        } else if (v == playButton) {
            if (clickCallback != null) {
                clickCallback.onClick(v);
            } else {
                onPlayClick();
            }
        } else if (v == fullscreenButton) {
            onFullscreenClick();
        } else if (v == replayButton) {
            replay();
        } else if (v == gifPlayButton) {
            onGifPlayClick();
        }
    }

    /**
     * Returns the overlay to its starting look, with the bar at 0, before starting playback again.
     */
    public void replay() {
        replayButton.setVisibility(View.GONE);
        seekProgressLayout.setVisibility(View.VISIBLE);
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        onPlayClick();
    }

    /**
     * Hooks for subclasses; this class does nothing on these clicks.
     */
    public void onPlayClick() {
    }

    public void onFullscreenClick() {
    }

    public void onGifPlayClick() {
    }

    /**
     * true shows the pause drawable and false the play drawable; the choice is also kept in
     * pauseShown for onStopTrackingTouch.
     */
    public void updatePauseIcon(boolean showPause) {
        pauseShown = showPause;
        int icon = showPause ? FeedResourceIds.Drawables.contents_ui_video_pause : FeedResourceIds.Drawables.contents_ui_video_play;
        playButton.setImageResource(icon);
    }

    /**
     * A panel tap toggles the controls only for the video the manager marks as current; otherwise,
     * or when the frame has no bean, it starts playback. For example, bean id 42 with current id
     * "42" toggles, while a null current id plays.
     */
    public void togglePlayback() {
        FeedVideoItem current = videoFrame.getVideoBean();
        if (current == null) {
            onPlayClick();
            return;
        }

        String id = "" + current.getId();
        String currentId = VideoPlayerManager.getInstance().getCurrentId();
        if (!TextUtils.isEmpty(currentId) && !TextUtils.isEmpty(id) && currentId.equals(id)) {
            toggleControls();
        } else{
            onPlayClick();
        }
    }

    protected void toggleControls() {
        if (!playing) {
            return;
        }
        // Visible controls are hidden at once and the pending auto-hide is dropped; hidden
        // controls are shown and hide again after 3000 ms.
        if (seekProgressLayout.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideControlsRunnable);
            playButton.setVisibility(View.GONE);
            seekProgressLayout.setVisibility(View.GONE);
            if (titleListener != null) {
                titleListener.onControlsHidden();
            }
        } else {
            seekProgressLayout.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            scheduleHideControls();
        }
    }


    public Handler getHandler() {
        return handler;
    }

    /**
     * Restores the idle look: play icon and button visible, background visible, spinner and bar
     * hidden, bar at 0, and no auto-hide pending.
     */
    public void reset() {
        if (hideControlsRunnable != null) {
            handler.removeCallbacks(hideControlsRunnable);
        }
        playing = false;
        updatePauseIcon(false);
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        controlsBackground.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        seekProgressLayout.setVisibility(View.GONE);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    private void scheduleHideControls() {
        handler.postDelayed(hideControlsRunnable, 3000);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (trackingListener != null) {
            trackingListener.onStartTracking();
        }
        tracking = true;
        if (hideControlsRunnable != null) {
            handler.removeCallbacks(hideControlsRunnable);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (trackingListener != null) {
            trackingListener.onStopTracking();
        }
        // Only a drag made while the pause icon shows leaves a pending position; e.g. releasing at
        // 120 sets pendingProgress to 120, and onProgress then waits for the player to report that
        // position.
        if (pauseShown) {
            pendingProgress = seekBar.getProgress();
        }
        tracking = false;
        seekProgressLayout.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }


    /**
     * Subclasses bind views and store the frame and bean here; in this code it is called only
     * through bind.
     */
    protected abstract void setup(View contentView, VideoFrameLayout videoFrame, FeedVideoItem videoBean);
}
