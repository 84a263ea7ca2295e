/*
 * Drives the player controls for a video shown in a YouTubeFrameLayout and reacts to the web
 * player's listener events. setup must run first, because most handlers use the stored layout and
 * views without null checks. onStateChanged sets visibility, the playing flag and callbacks for
 * each integer state. onProgress and onDurationChanged keep the seek bar and the video item in
 * step, and seek, play and reset actions are passed on to the layout.
 */
package app.launcher;

import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.velsania.incubator.cards.widget.player.VideoFrameLayout;
import com.velsania.incubator.cards.widget.player.youtube.YouTubeFrameLayout;

public class YouTubePlayerController extends PlayerControls implements YouTubeWebView.YouTubeListener {
    private YouTubeFrameLayout youtubeLayout;

    public YouTubePlayerController(FeedVideoItem videoBean) {
        this.videoBean = videoBean;
    }

    @Override
    public void onStateChanged(int state) {

        // Any state change clears the seek target, which turns off the filter in onProgress.
        pendingProgress = -1;
        youtubeLayout.setVideoStates(state);
        replayButton.setVisibility(View.GONE);
        // states 1, 2 and 5 keep the player active
        if(state == 1 || state == 2 || state == 5){
            playing = true;
            // State 3 queues a delayed message 1 on this same handler; states 1 and 2 remove it
            // here, and state 5 leaves it queued.
            if(state == 1 || state == 2){
                youtubeLayout.messageHandler.removeMessages(1);
            }
            // Only state 1 hides the overlays and reports a start; states 2 and 5 report a pause
            // and cancel hideControlsRunnable.
            boolean displayLoading = state == 1;
            if(displayLoading){
                if (playbackListener != null) playbackListener.onPlaybackStart();
                loadingProgress.setVisibility(View.GONE);
                controlsBackground.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);

                seekProgressLayout.setVisibility(View.GONE);

                if (controlsCallback != null) {
                    controlsCallback.onStart();
                }

            }else{
                if(controlsCallback != null) controlsCallback.onPause();

                handler.removeCallbacks(hideControlsRunnable);
            }
            updatePauseIcon(displayLoading);
        }else{
            // Every other state draws the idle icon and ends with toggleControls, even a state
            // that matches none of the branches below.
            updatePauseIcon(false);
            if (state == 3) {
                playing = false;
                playButton.setVisibility(View.GONE);
                controlsBackground.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                seekProgressLayout.setVisibility(View.GONE);

                // Removing first keeps a single message 1 queued. It reaches the layout's handler
                // after 30 seconds unless it is removed first, as states 1 and 2 and reset do.
                youtubeLayout.messageHandler.removeMessages(1);
                youtubeLayout.messageHandler.sendEmptyMessageDelayed(1, 30000);

            }
            if (state == -1) {
                playing = false;
                controlsBackground.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                seekProgressLayout.setVisibility(View.GONE);
            }
            // State 0 rewinds the seek bar, removes the listener stored under the video's id
            // (replay re-adds it), clears the layout state, then runs the finish and ready
            // callbacks.
            if (state == 0) {
                playing = false;
                seekProgressLayout.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                seekBar.setProgress(0);

                if (youtubeLayout.getYouTubeWebView() != null && youtubeLayout.getVideoBean() != null) {
                    youtubeLayout.getYouTubeWebView().removeListener(youtubeLayout.getVideoBean().getId() + "");
                }

                youtubeLayout.clearState();

                if(controlsCallback != null) {
                    controlsCallback.onFinish();
                }

                if (readyCallback != null) {
                    readyCallback.onReady();
                }
            }
            toggleControls();
        }

    }

    @Override
    public void onProgress(float progress) {

        // While tracking is set, updates are dropped so they do not move the seek bar.
        if (tracking) {
            return;
        }

        // A target above 0 admits only a value that formatTime renders like the target; for
        // example, with a target of 42 a late 10 is dropped.
        if (pendingProgress > 0) {
            if (!ViewUtils.formatTime(progress).equals(ViewUtils.formatTime(pendingProgress))) {
                return;
            }
        }

        // progress keeps whole seconds and second keeps the exact value, so 12.8 gives 12 and
        // 12.8; both are also copied to the layout's own item.
        videoBean.setProgress((int) progress);
        videoBean.setSecond(progress);

        if (youtubeLayout.getVideoBean() != null) {
            youtubeLayout.getVideoBean().setProgress(videoBean.getProgress());
            youtubeLayout.getVideoBean().setSecond(videoBean.getSecond());
        }

        pendingProgress = -1;

        seekBar.setProgress((int) progress);
    }

    @Override
    public void onDurationChanged(float duration) {

        durationView.setText(ViewUtils.formatTime(duration));
        // The range is the duration truncated to whole seconds, matching onProgress; for example,
        // 125.7 gives 125.
        seekBar.setMax((int) duration);
    }

    @Override
    public void onError(String error) {

        if (youtubeLayout != null) {
            youtubeLayout.showError(true);
        }

        // The report carries the error text and the video's last progress and second, and it is
        // skipped when there is no video item.
        if (videoBean != null) {
            FeedStatsReporter.reportStats(videoBean.getId() + "", videoBean.getCategoryID(), videoBean.getDuration(), videoBean.getProgress(), videoBean.getSecond(), "failed",
                    error, videoBean.getMode(), null, videoBean.getSource(), 0, videoBean.getCountry(), videoBean.getLang());
        }
    }

    @Override
    public void onSecondChanged(double second) {

    }

    @Override
    public void onLoadProgress(int progress) {

    }

    @Override
    public void onVideoIdChanged(String videoId) {

    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onQualityChanged(String quality) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void setup(View controls, VideoFrameLayout frameLayout, FeedVideoItem videoBean) {

        initViews(controls);

        // The frame is stored as videoFrame and also cast to YouTubeFrameLayout, so a frame of any
        // other type makes the cast throw.
        videoFrame = frameLayout;
        youtubeLayout = (YouTubeFrameLayout) frameLayout;
    }

    @Override
    public void replay() {

        super.replay();

        if (youtubeLayout.getYouTubeWebView() != null && youtubeLayout.getVideoBean() != null) {
            // The key is the video's id. An entry already under that key is kept.
            String id = youtubeLayout.getVideoBean().getId() + "";
            if (!TextUtils.isEmpty(id) && !youtubeLayout.getYouTubeWebView().getListeners().containsKey(id)) {
                youtubeLayout.getYouTubeWebView().getListeners().put(id, this);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        super.onProgressChanged(seekBar, progress, fromUser);

        if(youtubeLayout != null)  {
            currentTimeView.setText(ViewUtils.formatTime(progress));
        }
    }

    @Override
    public void onFullscreenClick() {

        super.onFullscreenClick();

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // Releasing the seek bar seeks to its value in seconds and calls play, whatever the state
        // was before.
        if(youtubeLayout != null) {
            youtubeLayout.seekTo(seekBar.getProgress());
            youtubeLayout.play();
        }
    }

    @Override
    public void onPlayClick() {

        super.onPlayClick();

        if (youtubeLayout != null) {
            youtubeLayout.refreshState();
        }
    }

    @Override
    public void reset() {

        super.reset();

        // Removing message 1 stops the delayed message queued by state 3 from arriving after
        // reset.
        if(youtubeLayout != null){
            youtubeLayout.messageHandler.removeMessages(1);
        }
    }
}
