/*
 * Tracks which feed video is current and tears down inline players when playback is abandoned.
 * Builder.register records each video's layout and list position in static maps keyed by id and
 * marks that video current. releaseAll later walks those layouts: for each it reports a play event
 * and a show event, stops the shared YouTube or FaceBook web view, resets the controls, and then
 * empties the map. One lazily created instance holds the two shared web views, the current id and
 * a per-position play-state map, while layouts, positions, the stop listener and the last position
 * are static.
 */
package app.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.cards.widget.player.VideoFrameLayout;
import com.velsania.incubator.cards.widget.player.facebook.FaceBookFrameLayout;
import com.velsania.incubator.cards.widget.player.facebook.FaceBookWebView;
import com.velsania.incubator.cards.widget.player.youtube.YouTubeFrameLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayerManager {
    /**
     * Notified on the main thread when the shared YouTube player reports that playback finished.
     */
    public interface StopListener {
        void onStop();
    }

    private String currentId;
    private static VideoPlayerManager instance;
    private YouTubeWebView player;
    private FaceBookWebView webView;
    private static Builder builder;
    private static RecyclerView.Adapter adapter;
    private boolean active = false;
    private boolean finished = false;//播放完成
    private static int position;
    private static StopListener stopListener;
    /**
     * Key of the YouTube player listener entry that is removed after a finish is handled.
     */
    public static String listenerKey = "0x000001";
    /**
     * Maps position to a playing flag; it is a HashMap, so iteration order does not follow
     * insertion order.
     */
    private Map<Integer, Boolean> playStates = new HashMap<>();
    /**
     * Map video id strings to list position and to player layout; Builder.register fills them and
     * releaseAll removes entries one by one.
     */
    private static Map<String, Integer> positions = new ConcurrentHashMap<>();
    private static Map<String, VideoFrameLayout> layouts = new ConcurrentHashMap<>();

    private VideoPlayerManager() {
    }

    public static Map<String, VideoFrameLayout> getLayouts() {
        return layouts;
    }

    public static Map<String, Integer> getPositions() {
        return positions;
    }

    /**
     * Empty or null ids never match, so callers need no check of their own.
     */
    public static boolean hasLayout(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return layouts.containsKey(id);
    }

    public static void removeLayout(String id) {
        if (!TextUtils.isEmpty(id)) {
            layouts.remove(id);
        }
    }

    /**
     * Creates the one instance on the first call; later calls return the same object.
     */
    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public void putPlayState(int position, boolean playing) {
        playStates.put(position, playing);
    }

    public void clearPlayStates() {
        if (playStates == null || playStates.size() == 0) {
            return;
        }
        playStates.clear();
    }

    /**
     * Returns the flag of whichever entry the map iterates first, which need not be the lowest or
     * earliest position; false when the map is empty.
     */
    public boolean isFirstPlaying() {
        if (playStates.size() == 0) return false;
        for (Map.Entry<Integer, Boolean> entry : playStates.entrySet()) {
            return entry.getValue();
        }
        return false;
    }

    /**
     * Returns the key of the first iterated entry whose flag is true, or 0; so 0 is returned both
     * when nothing plays and when position 0 plays.
     */
    public int getPlayingPosition() {
        if (playStates.size() == 0) return 0;
        for (Map.Entry<Integer, Boolean> entry : playStates.entrySet()) {
            if (entry != null && entry.getValue()) {
                return entry.getKey();
            }
        }
        return 0;
    }

    public String getCurrentId() {
        return currentId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public YouTubeWebView createPlayer(Context context) {
        return new YouTubeWebView(context);
    }

    public YouTubeWebView getPlayer() {
        return player;
    }

    public void setPlayer(YouTubeWebView player) {
        this.player = player;
    }

    public FaceBookWebView createWebView(Context context) {
        return new FaceBookWebView(context);
    }

    public FaceBookWebView getWebView() {
        return webView;
    }

    public void setWebView(FaceBookWebView webView) {
        this.webView = webView;
    }

    public void initWebView(Context context) {
        FaceBookWebView webView = createWebView(context);
        getInstance().setWebView(webView);
    }

    /**
     * Creates the shared YouTube player and installs a listener whose finish handler posts to the
     * main thread, marks finished, notifies the stop listener and drops the listenerKey entry. Any
     * error during creation or setup is swallowed, which leaves the stored player as it was.
     */
    public void initPlayer(Context context) {
        try {
            YouTubeWebView player = createPlayer(context);
            player.setup(new YouTubeListenerAdapter(){
                @Override
                public void onFinish() {
                    super.onFinish();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setFinished(true);
                            if (stopListener != null) {
                                stopListener.onStop();
                                // The listener entry is removed only when a stop listener is set.
                                if (getInstance().getPlayer() != null) {
                                    getInstance().getPlayer().getListeners().remove(listenerKey);
                                }
                            }
                        }
                    });
                }
            });
            getInstance().setPlayer(player);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Last position passed to Builder.register, shared by all callers because it is static.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Does nothing unless the frame is a FaceBookFrameLayout, so releaseAll can call both release
     * methods on every layout.
     */
    private void releaseFaceBook(VideoFrameLayout videoFrame) {
        if (!(videoFrame instanceof FaceBookFrameLayout)) {
            return;
        }
        // Pauses the shared web view only while it is attached to a parent.
        boolean hasWebView = (webView != null && webView.getParent() != null);
        if (hasWebView) {
            webView.pause2();
        }
        FaceBookFrameLayout frameLayout = (FaceBookFrameLayout) videoFrame;
        frameLayout.setVideoStates(0);
        frameLayout.removeView(webView);
        // If this frame has no player root view, its controls, tracking hook and bean are left
        // untouched.
        View rootView = frameLayout.findViewById(FeedResourceIds.ViewIds.youtube_root_video_player_flyt);
        if (rootView == null) {
            return;
        }
        frameLayout.setTrackingTouch(null);
        PlayerControls facebookControls = frameLayout.getFaceBookControls();
        if (facebookControls != null) {
            facebookControls.reset();
            // Passing null clears every pending callback and message on the controls' handler,
            // including the auto-hide runnable.
            facebookControls.getHandler().removeCallbacksAndMessages(null);
            facebookControls.setTrackingListener(null);
        }
        if (frameLayout.getVideoBean() != null) {
            // Zeroing the stamp removes the elapsed-time base that onReady2 set.
            frameLayout.getVideoBean().setBeforeBufferTime(0);
        }
    }

    private void releaseYouTube(VideoFrameLayout videoFrame) {
        if (!(videoFrame instanceof YouTubeFrameLayout)) {
            return;
        }
        // Pauses, stops and drops all listeners only while the shared YouTube view has a parent.
        boolean hasWebView = (player != null && player.getParent() != null);
        if (hasWebView) {
            player.pause();
            player.stop();
            player.getListeners().clear();
        }
        YouTubeFrameLayout frameLayout = (YouTubeFrameLayout) videoFrame;
        frameLayout.removeView(player);
        View rootView = frameLayout.findViewById(FeedResourceIds.ViewIds.youtube_root_video_player_flyt);
        if (rootView == null) {
            return;
        }
        frameLayout.setTrackingTouch(null);
        PlayerControls youTubeControls = frameLayout.getYouTubeControls();
        if (youTubeControls != null) {
            youTubeControls.reset();
            youTubeControls.getHandler().removeCallbacksAndMessages(null);
            youTubeControls.setTrackingListener(null);
        }
        if (frameLayout.getYouTubeWebView() != null && frameLayout.getVideoBean() != null) {
            // Removes the per-video listener, keyed by the bean id as a string.
            frameLayout.getYouTubeWebView().removeListener(frameLayout.getVideoBean().getId() + "");
            frameLayout.getVideoBean().setBeforeBufferTime(0);
        }
    }

    private void reportVideoShow(VideoFrameLayout videoFrame) {
        if (videoFrame.getVideoBean() != null) {
            FeedVideoItem videoBean = videoFrame.getVideoBean();
            FeedStatsReporter.reportShow(videoBean.getRequestId(), "" + videoBean.getId(), videoBean.getSource(), videoBean.getDuration(), videoBean.getProgress(), "video", 1, "list");
        }
    }

    /**
     * stats picks the abort reason for each layout's play report and must not be null, because
     * reportPlayEvent switches on it. Each frame is released as both kinds, loses its position and
     * error view if a position was recorded, gets a show report and is removed, so the layouts map
     * ends up empty. currentId is cleared only when at least one layout was registered.
     */
    public void releaseAll(String stats) {
        clearPlayStates();
        if (getLayouts().size() == 0) {
            return;
        }
        Iterator<Map.Entry<String, VideoFrameLayout>> iterator = getLayouts().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoFrameLayout> frameLayoutEntry = iterator.next();
            VideoFrameLayout frameLayout = frameLayoutEntry.getValue();
            if (frameLayout != null) {
                setCurrentId(null);
                reportPlayEvent(stats, frameLayout.getVideoBean());
                releaseYouTube(frameLayout);
                releaseFaceBook(frameLayout);
                // Only ids that still have a recorded position get their error view hidden.
                if (getPositions().containsKey(frameLayoutEntry.getKey())) {
                    frameLayout.showError(false);
                    getPositions().remove(frameLayoutEntry.getKey());
                }
                reportVideoShow(frameLayout);
            }
            iterator.remove();
        }
    }

    /**
     * Reports an aborted play whose reason follows stats: back, stopped, failed (also sent with
     * retry) or next. Any other value reports nothing, and a null value throws
     * NullPointerException from the string switch. Elapsed time is now minus the bean's start
     * stamp, e.g. a stamp of 10,000 and a now of 13,500 give 3,500.
     */
    public void reportPlayEvent(String stats, FeedVideoItem videoBean) {
        if (videoBean == null) {
            return;
        }
        switch (stats) {
            case "video_play_back":
                FeedStatsReporter.reportPlay("" + videoBean.getId(),
                        videoBean.getCategoryID(),
                        videoBean.getDuration(),
                        videoBean.getProgress(),
                        videoBean.getSecond(),
                        "abort_back",
                        null,
                        videoBean.getMode(),
                        null,
                        videoBean.getSource(),
                        System.currentTimeMillis() - videoBean.getBeforeBufferTime(),
                        videoBean.getCountry(),
                        videoBean.getLang());
                break;
            case "video_play_stoped":
                FeedStatsReporter.reportPlay("" + videoBean.getId(),
                        videoBean.getCategoryID(),
                        videoBean.getDuration(),
                        videoBean.getProgress(),
                        videoBean.getSecond(),
                        "abort_stoped",
                        null,
                        videoBean.getMode(),
                        null,
                        videoBean.getSource(),
                        System.currentTimeMillis() - videoBean.getBeforeBufferTime(),
                        videoBean.getCountry(),
                        videoBean.getLang());
                break;
            case "video_play_failed":
                FeedStatsReporter.reportPlay("" + videoBean.getId(),
                        videoBean.getCategoryID(),
                        videoBean.getDuration(),
                        videoBean.getProgress(),
                        videoBean.getSecond(),
                        "abort_failed",
                        null,
                        videoBean.getMode(),
                        "retry",
                        videoBean.getSource(),
                        System.currentTimeMillis() - videoBean.getBeforeBufferTime(),
                        videoBean.getCountry(),
                        videoBean.getLang());
                break;
            case "video_play_next":
                FeedStatsReporter.reportPlay("" + videoBean.getId(),
                        videoBean.getCategoryID(),
                        videoBean.getDuration(),
                        videoBean.getProgress(),
                        videoBean.getSecond(),
                        "abort_next",
                        null,
                        videoBean.getMode(),
                        null,
                        videoBean.getSource(),
                        System.currentTimeMillis() - videoBean.getBeforeBufferTime(),
                        videoBean.getCountry(),
                        videoBean.getLang());
                break;
        }
    }

    public void setBuilder(Builder builder) {
        VideoPlayerManager.builder = builder;
    }

    /**
     * Registers a video with the manager; each method returns the builder so calls can chain.
     */
    public static class Builder {

        /**
         * Always updates the static position and the current id, even for an empty id; the layout
         * is stored only when the id is non-empty and the layout non-null. Example: register(3,
         * "42", frame) leaves layouts {"42": frame}, positions {"42": 3}, position 3 and current
         * id "42".
         */
        public Builder register(int position, String id, VideoFrameLayout playerLayout) {
            VideoPlayerManager.position = position;
            if (!TextUtils.isEmpty(id) && playerLayout != null) {
                getLayouts().put(id, playerLayout);
            }
            if (!TextUtils.isEmpty(id)) {
                getPositions().put(id, position);
            }
            getInstance().setCurrentId(id);
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            VideoPlayerManager.adapter = adapter;
            return this;
        }

        /**
         * Replaces the single static stop listener used by the YouTube finish handler.
         */
        public Builder setStopListener(StopListener stopListener) {
            VideoPlayerManager.stopListener = stopListener;
            return this;
        }
    }

}
