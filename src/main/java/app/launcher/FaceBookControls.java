/*
 * Drives the overlay of an embedded web video from the events FaceBookJsBridge posts on the main
 * thread. It keeps the seek bar, spinner, play icon and the frame's numbered video state in step.
 * Most events also cancel or re-arm message 1 on the frame's timeout handler, and pass start,
 * pause or finish on to the controls callback. Seeks flow from the seek bar through the base class
 * to the frame's seekTo.
 */
package app.launcher;

import android.view.View;
import android.widget.SeekBar;

import com.velsania.incubator.cards.widget.player.VideoFrameLayout;
import com.velsania.incubator.cards.widget.player.facebook.FaceBookFrameLayout;
import com.velsania.incubator.cards.widget.player.facebook.FaceBookWebView;

public class FaceBookControls extends PlayerControls implements FaceBookWebView.Listener {
    private FaceBookFrameLayout faceBookFrame;

    /**
     * Later events update and report the bean given to this constructor; setup's own bean argument
     * only sets the seek bar maximum.
     */
    public FaceBookControls(FeedVideoItem videoBean) {
        this.videoBean = videoBean;
    }

    @Override
    protected void setup(View contentView, VideoFrameLayout videoFrame, FeedVideoItem videoBean) {
        initViews(contentView);
        this.videoFrame = videoFrame;
        // Throws ClassCastException unless the frame is a FaceBookFrameLayout; seek positions use
        // the same units as the duration.
        faceBookFrame = (FaceBookFrameLayout) videoFrame;
        seekBar.setMax(videoBean.getDuration());
    }

    @Override
    public void onReady2() {
        if (faceBookFrame != null) {
            // Stamps the start time; VideoPlayerManager.reportPlayEvent reports now minus this
            // stamp, e.g. 4000 when it is called 4000 ms later.
            long beforeTime = System.currentTimeMillis();
            videoBean.setBeforeBufferTime(beforeTime);
            faceBookFrame.setVideoStates(-1);
            faceBookFrame.unmute();
        }
    }

    /**
     * Runs when the page reports that buffering started: shows the spinner and re-arms message 1
     * to fire in 30 seconds, first removing any earlier copy so only one waits.
     */
    @Override
    public void onPlay() {
        if (faceBookFrame != null) {
            faceBookFrame.setVideoStates(3);
            faceBookFrame.timeoutHandler.removeMessages(1);
            faceBookFrame.timeoutHandler.sendEmptyMessageDelayed(1, 30000);
        }
        loadingProgress.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        if (faceBookFrame != null) {
            faceBookFrame.setVideoStates(3);
        }
        loadingProgress.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }

    /**
     * Runs when the page reports that playback started: marks playing, hides the overlay, shows
     * the pause icon and cancels the timeout.
     */
    @Override
    public void onEnded() {
        playing = true;
        loadingProgress.setVisibility(View.GONE);
        controlsBackground.setVisibility(View.GONE);
        seekProgressLayout.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        if (titleListener != null) {
            titleListener.onControlsHidden();
        }
        updatePauseIcon(true);
        if (faceBookFrame != null) {
            faceBookFrame.setVideoStates(1);
            faceBookFrame.timeoutHandler.removeMessages(1);
        }
        if (controlsCallback != null) {
            controlsCallback.onStart();
        }
    }

    /**
     * Runs when the page reports that playback finished; clearing playing makes toggleControls
     * ignore later taps on the panel.
     */
    @Override
    public void onBuffering() {
        if (faceBookFrame != null) {
            faceBookFrame.setVideoStates(0);
            faceBookFrame.timeoutHandler.removeMessages(1);
            faceBookFrame.showFinishedState();
        }
        if (controlsCallback != null) {
            controlsCallback.onFinish();
        }
        playing = false;
    }

    /**
     * Runs on a pause from the page; playing stays true so taps still toggle the controls, and
     * auto-hide is cancelled.
     */
    @Override
    public void onStop() {
        playing = true;
        updatePauseIcon(false);
        handler.removeCallbacks(hideControlsRunnable);
        if (faceBookFrame != null) {
            faceBookFrame.setVideoStates(2);
            faceBookFrame.timeoutHandler.removeMessages(1);
        }
        if (controlsCallback != null) {
            controlsCallback.onPause();
        }
    }

    @Override
    public void onError(String errorMessage) {
        playing = false;
        if (faceBookFrame != null) {
            faceBookFrame.setVideoStates(6);
            faceBookFrame.showError(true);
        }
        if (videoBean != null) {
            FeedStatsReporter.reportPlay(
                    "" + videoBean.getId(),
                    videoBean.getCategoryID(),
                    videoBean.getDuration(),
                    videoBean.getProgress(),
                    videoBean.getSecond(),
                    "failed",
                    errorMessage,
                    videoBean.getMode(),
                    null,
                    videoBean.getSource(),
                    0L,
                    videoBean.getCountry(),
                    videoBean.getLang()
            );
        }
    }

    @Override
    public void onProgress(int progress) {
        // Drops position updates during a drag so the thumb is not pulled away from the finger.
        if (tracking) {
            return;
        }
        // After a seek, ignore updates until the player reaches the chosen position
        if (pendingProgress > 0) {
            // Compares formatted text, so any position that formatTime shows the same way as the
            // seek target counts as having reached it.
            String liveDueTime = ViewUtils.formatTime(progress);
            String pendingDueTime = ViewUtils.formatTime(pendingProgress);
            if (!liveDueTime.equals(pendingDueTime)) {
                return;
            }
        }
        pendingProgress = -1;
        seekBar.setProgress(progress);
        videoBean.setProgress(progress);
        videoBean.setSecond(progress);
        if (faceBookFrame.getVideoBean() != null) {
            faceBookFrame.getVideoBean().setProgress(videoBean.getProgress());
            faceBookFrame.getVideoBean().setSecond(videoBean.getSecond());
        }
    }

    @Override
    public void onPlayClick() {
        super.onPlayClick();
        if (faceBookFrame != null) {
            faceBookFrame.refreshState();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (faceBookFrame != null) {
            currentTimeView.setText(ViewUtils.formatTime(progress));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        if (faceBookFrame != null) {
            // The base call has already stored pendingProgress if the pause icon was showing; only
            // after that does seeking start.
            faceBookFrame.seekTo(seekBar.getProgress());
        }
    }
}
