/*
 * Shows a Facebook video in a feed item by borrowing the one web view held by VideoPlayerManager.
 * bind stores the item, prepares the FaceBookControls and picks up the shared web view.
 * startPlayback attaches that view, loads the video with the controls as listener and registers
 * this layout with the manager. refreshState uses the manager's current id and the inherited play
 * state to pause, resume or restart, and the transport methods forward to the web view when it is
 * present.
 */
package com.velsania.incubator.cards.widget.player.facebook;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.cards.widget.player.VideoFrameLayout;

import app.launcher.FaceBookControls;
import app.launcher.FeedVideoItem;
import app.launcher.VideoPlayerManager;

public class FaceBookFrameLayout extends VideoFrameLayout {

    private FaceBookWebView webView;
    private FaceBookControls faceBookControls;
    /**
     * Kept for attachWebView, which asks the manager to create the web view with it when none
     * exists yet.
     */
    private Context context;
    public FaceBookControls getFaceBookControls() {
        return faceBookControls;
    }

    public FaceBookFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FaceBookFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The controls object is created once per layout and reused; setup runs on every call so it
     * always gets the current playerView and videoItem.
     */
    public void initControls() {
        if (faceBookControls == null) {
            faceBookControls = new FaceBookControls(videoItem);
        }
        faceBookControls.bind(this, playerView, videoItem);
    }

    // With a wrap_content height the view keeps a 16:9 aspect ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 1080 px wide slot gets 9 * 1080 / 16 = 607 px of exact height, since
            // integer division drops the half pixel.
            width = 9 * width / 16;
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void seekTo(int progress) {
        super.seekTo(progress);
        if (webView != null) {
            webView.seekTo(progress);
        }
    }

    @Override
    public void startPlayback() {
        super.startPlayback();
        // Nothing happens unless the inherited canPlay(false) allows it; attachWebView must come
        // first because it creates the web view when bind found none.
        if (canPlay(false)) {
            attachWebView();
            webView.loadVideo("YOUR_FACEBOOK_APP_ID", videoItem.getPlayUrl(), faceBookControls);
            VideoPlayerManager.getInstance().putPlayState(1, true);
            coverView.setVisibility(GONE);
            VideoPlayerManager.getInstance().setBuilder(playerBuilder.register(position, videoItem.getId() + "", this).setAdapter(adapter));
            // Clearing message 1 before queueing it again keeps a single pending load timeout, so
            // each start restarts the 10 * 3000 = 30000 ms window.
            loadTimeoutHandler.removeMessages(1);
            loadTimeoutHandler.sendEmptyMessageDelayed(1, 10 * 3000);
        }
    }

    @Override
    public void refreshState() {
        super.refreshState();

        // A web view without a parent was taken by another layout or never attached; state -1
        // matches none of the branches below, so it ends in a full restart.
        if (webView != null && webView.getParent() == null) {
            setVideoStates(-1);
        }
        String id = getVideoBean() != null ? getVideoBean().getId() + "" : "";
        String currentId = VideoPlayerManager.getInstance().getCurrentId();
        if (getVideoBean() != null && !TextUtils.isEmpty(id)) {
            // When the manager's current id names a different item, this layout rebuilds its
            // player rather than resuming.
            if (!TextUtils.isEmpty(currentId) && !currentId.equals(id)) {
                releaseVideo();
                resetView();
                startPlayback();
            } else if (getVideoStates() == 1 || getVideoStates() == 3) {
                // State 1 or 3 ends here in a pause and state 2 in play; every other state, like a
                // missing bean or empty id, restarts playback.
                pause();
            } else if (getVideoStates() == 2) {
                play();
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
    public void pause() {
        super.pause();
        if (webView != null) {
            webView.pause2();
        }
    }

    @Override
    public void play() {
        super.play();
        if (webView != null) {
            webView.play2();
        }
    }


    @Override
    public void unmute() {
        super.unmute();
        if (webView != null) {
            webView.unmute2();
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void bind(int position, final RecyclerView.Adapter adapter, final FeedVideoItem item, Resources resources) {
        this.resources = resources;
        // Clearing children drops a web view this recycled layout kept from its previous item.
        if (getChildCount() != 0) {
            removeAllViews();
        }
        bindVideo(position, adapter, item);
        // initControls reads videoItem, so it must follow bindVideo; the web view taken next may
        // still be null until attachWebView runs.
        initControls();
        webView = VideoPlayerManager.getInstance().getWebView();
    }

    public void attachWebView() {
        if (webView == null) {
            VideoPlayerManager.getInstance().initWebView(context);
            webView = VideoPlayerManager.getInstance().getWebView();
        }
        // A view can have only one parent, so its current holder is emptied first, which removes
        // every child of that holder, not just the web view.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeAllViews();
        }
        // Index 0 places the web view beneath any children already present.
        addView(webView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
