/*
 * Shows the current feed video in a small floating player pinned to the bottom right of a given
 * ViewGroup. A single shared instance is created on first use. setCard chooses the item, and
 * showSuspension builds a fresh container holding the player, a full-size click area and a close
 * icon, starts playback and adds the container. Closing the player, or its ready callback, removes
 * the container, stops playback and reports a play event. releaseVideo empties the views. Display
 * mode 2 prevents showing.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velsania.incubator.cards.widget.player.VideoFrameLayout;
import com.velsania.incubator.cards.widget.player.facebook.FaceBookWebView;

public class SuspensionVideoManager {

    private static SuspensionVideoManager instance;

    private FrameLayout container;

    private VideoFrameLayout videoView;

    private FrameLayout.LayoutParams containerParams;

    private LayoutInflater inflater;

    /**
     * The item the next showSuspension call uses; the ready callback also reads it when reporting.
     */
    private FeedVideoItem card;

    private int displayMode;

    /**
     * Created on the first call and shared by all later callers.
     */
    public static SuspensionVideoManager getInstance() {
        if (instance == null) instance = new SuspensionVideoManager();
        return instance;
    }

    private SuspensionVideoManager() { }

    public FeedVideoItem getCard() {
        return card;
    }

    public void setCard(FeedVideoItem card) {
        this.card = card;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    private void buildSuspensionView(final Context context, final FeedVideoItem item, final ViewGroup group) {
        Resources res = context.getResources();
        // Width is half the screen width. Height is the full width times 6/9, halved, minus 20dp,
        // so a 1080px-wide screen gives 540 by 360px less 20dp, in integer arithmetic.
        int width = ScreenUtils.getScreenWidth(context) / 2;
        int height = ScreenUtils.getScreenWidth(context) * 6 / 9 / 2 - DensityUtils.dp2px(context, 20.0F);
        containerParams = new FrameLayout.LayoutParams(width, height);
        containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The bottom margin clears 62dp plus the navigation bar height, so the player sits above
        // the bar.
        containerParams.bottomMargin = DensityUtils.dpToPx(62.0F) + ScreenUtils.getNavigationBarHeight(context);
        containerParams.rightMargin = DensityUtils.dpToPx(12.0F);

        inflater = LayoutInflater.from(context);

        container = new FrameLayout(context);

        // Inflated without a parent, so it takes its layout params from the container it is added
        // to.
        videoView = (VideoFrameLayout) inflater.inflate(AppRes.layout.contents_ui_card_video_layout_item, null);
        // When the player fires this callback, the floating window is removed, playback stops, and
        // a "succeeded"/"begin" event is reported for the card field rather than the item
        // argument.
        videoView.setVideoSuspension(new PlayerCallbacks.ReadyCallback() {
            @Override
            public void onReady() {
                group.removeView(container);
                stopVideo();
                if (card != null) {
                    FeedStatsReporter.reportVideoPlay(card.getId() + "", card.getCategoryID(), card.getDuration(), card.getProgress(), card.getSecond(), "succeeded", null, card.getMode(), "begin", card.getSource(), card.getDuration(), card.getCountry(), card.getLang());
                }
            }
        });

        videoView.initPlayer(item, context.getResources());

        ImageView clickArea = new ImageView(context);
        // The image-less click area covers the whole player and opens the item's detail view; the
        // context must be an Activity for that cast.
        clickArea.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailNavigator.openWithProgress(item,(Activity) context,v,0);
            }
        });

        ImageView closeIcon = new ImageView(context);
        final int imageWidth =(int) res.getDimension(AppRes.dimen.margin_16dp);
        final int imagePadding =(int) res.getDimension(AppRes.dimen.margin_5dp);
        FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(imageWidth,imageWidth);
        imageParam.gravity =Gravity.RIGHT;
        imageParam.topMargin = imagePadding;
        imageParam.rightMargin = imagePadding;
        closeIcon.setLayoutParams(imageParam);
        closeIcon.setImageResource(AppRes.drawable.contents_ui_icon_suspersion);
        // Closing also clears the shared player states, refreshes SuspensionViewManager, and
        // reports a cancel with the time elapsed since buffering began.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.removeView(container);
                stopVideo();
                VideoPlayerManager.getInstance().clearPlayStates();
                SuspensionViewManager.getInstance().refresh(context);
                if (item != null) {
                    FeedStatsReporter.reportVideoPlay(item.getId() + "", item.getCategoryID(), item.getDuration(), item.getProgress(), item.getSecond(), "cancel", null, item.getMode(), null, item.getSource(), System.currentTimeMillis() - item.getBeforeBufferTime(), item.getCountry(), item.getLang());
                }
            }
        });

        // Children are added in this order, so the close icon draws above the click area, which in
        // turn lies above the player and takes its taps.
        container.addView(videoView);
        container.addView(clickArea);
        container.addView(closeIcon);
    }

    public void showSuspension(Context context, final ViewGroup group) {
        // Mode 2 never shows the floating player.
        if (displayMode == 2) {
            return;
        }
        if (context == null || getCard() == null || group == null) {
            return;
        }
        // Each call builds a new container and player, replacing the references held in the
        // fields.
        buildSuspensionView(context, getCard(), group);
        attachVideo(getCard(), group);
    }

    private void attachVideo(FeedVideoItem item, ViewGroup group) {
        if (container == null || videoView == null) {
            return;
        }
        // Playback starts before the container is attached to the group.
        videoView.startPlay(item);
        group.addView(container, containerParams);
    }

    public void releaseVideo() {
        if (videoView != null) {
            stopVideo();
            // Removes the player's children and then the container's, but leaves the fields set;
            // the next showSuspension builds new ones.
            videoView.removeAllViews();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    private void stopVideo() {
        // Does nothing unless the player reports that it is playing; the player type chosen at
        // start decides which shared web player is paused.
        if (!videoView.isPlaying()) {
            return;
        }
        // 0: YouTube player, 1: Facebook web player
        if (videoView.getStartVideoType() == 0) {
            YouTubeWebView youTubeWebView = VideoPlayerManager.getInstance().getPlayer();
            if (youTubeWebView == null) {
                return;
            }
            youTubeWebView.pause();
            youTubeWebView.stop();
        } else if (videoView.getStartVideoType() == 1) {
            FaceBookWebView faceBookWebView = VideoPlayerManager.getInstance().getWebView();
            if (faceBookWebView == null) {
                return;
            }
            faceBookWebView.pause2();
        }
    }

    public boolean isVideoPlaying() {
        if (videoView == null) {
            return false;
        }
        return videoView.isPlaying();
    }

}
