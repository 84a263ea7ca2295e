/*
 * Holder for one full-screen video detail item. bind registers the holder on the EventBus and runs
 * loadVideo, which picks a video URL by item type and local availability, shows a preview image
 * through Glide, and builds a muted, looping VideoSurfaceView placed under the other views. Attach
 * and detach, called directly or through ThemeEvent indices 10007 and 10008, start and pause
 * playback, and detach records stats for type 10. Offline failures show a retry prompt or a toast,
 * while invalid videos show a dialog once. bind registers on the default EventBus, which throws if
 * this holder is already registered, so release must run before binding again.
 */
package app.launcher;

import org.greenrobot.eventbus.EventBus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telderix.ui.view.ScenePromptView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class VideoDetailViewHolder extends RecyclerView.ViewHolder implements VideoPlayerCallback {

    /**
     * Load states: UNKNOWN is set on every load, INVALID by showInvalidDialog and ERROR by
     * showError; onAttach reads them to replay the matching reaction.
     */
    private static final int LOAD_STATE_UNKNOWN = 1;
    private static final int LOAD_STATE_INVALID = 2;
    private static final int LOAD_STATE_ERROR = 3;

    private Context context;
    private VideoBean video;
    private int itemType;
    private VideoSurfaceView videoView;
    private VideoCacheListener cacheListener;

    /**
     * Guards onAttach and onDetach so repeated calls or events do nothing; it also gates the
     * invalid-video dialog.
     */
    private boolean attached;

    private ImageView previewImage; // 预览图
    private ObjectAnimator fadeAnimator;
    private FrameLayout rootView;
    private ScenePromptView promptView;
    /**
     * Lets the invalid-video dialog appear at most once per loadVideo call.
     */
    private boolean promptShown;

    /**
     * True only when playing a remote source_url that is not in the file cache; offline failures
     * count as network errors only when it is set.
     */
    private boolean needsNetwork;
    /**
     * Decides whether showError uses a toast (the image is visible) or the full prompt view.
     */
    private boolean imageLoaded;
    private ThemeConfirmDialog errorDialog;
    private int loadState;

    /**
     * Takes "no_image", "image" once the preview arrives, or "preview" once the player is ready;
     * it is sent with the detach stats.
     */
    private String sourceType; // 视频数据来源
    /**
     * Set in onPreparing and used to time how long the player took to become ready.
     */
    private long startTime;


    public VideoDetailViewHolder(Context context, View v, int type, VideoCacheListener listener) {
        super(v);
        this.context = context;
        itemType = type;
        cacheListener = listener;

        rootView = v.findViewById(ThemeStoreResourceIds.IdRes.root_view);
        promptView = v.findViewById(ThemeStoreResourceIds.IdRes.video_detail_item_scene_prompt_view);
        previewImage = v.findViewById(ThemeStoreResourceIds.IdRes.video_detail_item_statical_preview);

        initFadeAnimator();
    }

    /**
     * Fades the preview from opaque to clear over 500 ms at a steady rate. When the fade ends the
     * preview is hidden and its alpha reset to 1, so the next time it is shown it is opaque.
     */
    private void initFadeAnimator() {
        if (fadeAnimator == null) {
            fadeAnimator = ObjectAnimator.ofFloat(previewImage,
                    View.ALPHA, 1, 0);
            fadeAnimator.setDuration(500);
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (previewImage.getVisibility() == View.VISIBLE) {
                        previewImage.setVisibility(View.GONE);
                    }
                    previewImage.setAlpha(1f);
                }
            });
        }
    }

    public void bind(VideoBean videoBean) {
        video = videoBean;

        EventBus.getDefault().register(this);
        loadVideo();
    }

    /**
     * Resets the per-load flags before choosing a source, so retries and reattaches start clean.
     */
    private void loadVideo() {
        promptShown = false;
        needsNetwork = false;
        loadState = LOAD_STATE_UNKNOWN;
        sourceType = "no_image";

        loadPreviewImage();

        String videoUrl;
        // Type 11 plays gallery_video_url with no cache check, so needsNetwork stays false for it.
        if (itemType == 11) {
            videoUrl = video.gallery_video_url;
        } else if (TextUtils.isEmpty(video.local_url)) {
            videoUrl = video.source_url;
            needsNetwork = !FileCacheUtils.isCached(context, videoUrl);
        } else {
            videoUrl = video.local_url;
        }

        // When offline with an uncached remote URL, no player is built. The image listener turns
        // this case into an error, or it is raised here when there is no preview image to load.
        if (needsNetwork && !AppSettings.isNetworkAvailable(context)) {
            // With a preview path the image listener reports the error after Glide answers;
            // without one, nothing else would report it, so it is raised here.
            if (TextUtils.isEmpty(video.local_pre_img_path) && TextUtils.isEmpty(video.s_img)) {
                showError();
            }
            return;
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            // A previous player is removed and detached before it is replaced, so only one surface
            // stays in the root.
            if (videoView != null) {
                rootView.removeView(videoView);
                videoView.onDetach();
            }
            videoView = createVideoView(videoUrl);
        }
        // Index 0 puts the video beneath the preview image and prompt, which the FrameLayout draws
        // on top.
        if (videoView != null && videoView.getParent() == null) {
            rootView.addView(videoView, 0);
        }
    }

    private VideoSurfaceView createVideoView(String videoUrl) {
        // The player is muted on both channels, loops, and sends its events back to this holder.
        if (!TextUtils.isEmpty(videoUrl)) {
            return new VideoSurfaceView.Builder(context)
                    .setUrl(videoUrl)
                    .setVolume(0, 0)
                    .setLooping(true)
                    .setEventListener(this)
                    .build();
        } else {
            ToastUtils.showToastResId(context, ThemeStoreResourceIds.StringRes.theme_ui_video_wp_detail_video_invalid_summary);
            return null;
        }
    }

    /**
     * Records the ERROR state; once the preview image is on screen a toast is enough, otherwise
     * the prompt view takes over the item.
     */
    private void showError() {
        loadState = LOAD_STATE_ERROR;
        if (imageLoaded) {
            ToastUtils.showToastResId(context.getApplicationContext(), ThemeStoreResourceIds.StringRes.report_fairly);
        } else {
            showPrompt();
        }
    }

    private void showPrompt() {
        if (promptView.getVisibility() != View.VISIBLE) {
            promptView.setVisibility(View.VISIBLE);
        }
        promptView.showExceptionView(false);
        // Tapping reload reruns loadVideo and starts the new player.
        promptView.setTapReloadListener(() -> retryLoad());
    }

    private void retryLoad() {
        loadVideo();
        if (videoView != null) {
            videoView.setPlaying(true);
        }
    }

    private void loadPreviewImage() {
        String imgPath = null;
        if (video != null) {
            // A local preview path wins over the remote s_img URL.
            if (TextUtils.isEmpty(video.local_pre_img_path)) {
                imgPath = video.s_img;
            } else {
                imgPath = video.local_pre_img_path;
            }
        }

        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        // Cleared before the request so the listener's result decides it; SOURCE caches the
        // original download on disk.
        imageLoaded = false;
        Glide.with(context.getApplicationContext())
                .load(imgPath)
                .listener(imageListener)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(previewImage);
        if (previewImage.getVisibility() != View.VISIBLE) {
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both callbacks return false so Glide still handles the target itself. Whether the image
     * loads or fails, an offline remote-only video is turned into an error, and imageLoaded then
     * chooses toast or prompt.
     */
    private RequestListener<String, GlideDrawable> imageListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            imageLoaded = false;
            if (needsNetwork && !AppSettings.isNetworkAvailable(context)) {
                showError();
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                         boolean isFromMemoryCache, boolean isFirstResource) {
            imageLoaded = true;
            // Keeps "preview" if the player became ready before the image arrived.
            if (!TextUtils.equals(sourceType, "preview")) {
                sourceType = "image";
            }
            if (needsNetwork && !AppSettings.isNetworkAvailable(context)) {
                showError();
            }
            return false;
        }
    };

    public void onAttach(boolean keepImage) {
        if (attached) {
            return;
        }
        // keepImage re-shows the preview while playback restarts; event-driven attaches pass
        // false.
        if (keepImage && previewImage.getVisibility() != View.VISIBLE) {
            previewImage.setVisibility(View.VISIBLE);
        }
        attached = true;

        switch (loadState) {
            case LOAD_STATE_INVALID:
                showInvalidDialog();
                break;

            // When online the video is rebuilt, then the missing break lets control fall into
            // default so the new player starts.
            case LOAD_STATE_ERROR:
                if (!AppSettings.isNetworkAvailable(context)) {
                    showError();
                    break;
                } else {
                    loadVideo();
                }

            default:
                if (videoView != null) {
                    videoView.setCacheListener(cacheListener);
                    videoView.setPlaying(true);
                }
                break;
        }
    }

    public void onDetach() {
        if (!attached) {
            return;
        }
        attached = false;
        // Clearing the cache listener and pausing stops the player from reporting or playing while
        // off screen.
        if (videoView != null) {
            videoView.setCacheListener(null);
            videoView.setPlaying(false);
        }

        if (itemType == 10) {
            byte netType = AppSettings.getNetworkType(context);
            // A network type of 9 reports "wifi", any other positive type "cellular", and 0 or
            // below "none".
            String type = (netType > 0) ?
                    ((netType == 9) ? "wifi" : "cellular") :
                    "none";
            EventTracker.trackStyleEvent(null, String.valueOf(video.id), type, sourceType);
        }
    }

    /**
     * Delivered on the main thread; 10007 attaches without forcing the preview back on, and 10008
     * detaches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeEvent holder) {
        switch (holder.index) {
            case 10007:
                onAttach(false);
                break;

            case 10008:
                onDetach();
                break;

            default: break;
        }
    }

    /**
     * Dismisses any open dialog, detaches the player and unregisters from the EventBus, so the
     * holder can be bound again.
     */
    public void release() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = null;

        if (videoView != null) {
            videoView.onDetach();
            videoView = null;
        }

        EventBus.getDefault().unregister(this);
    }

    private void showLoading() {
        promptView.showLoading();
        if (promptView.getVisibility() != View.VISIBLE) {
            promptView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        promptView.hideLoading();
        if (promptView.getVisibility() == View.VISIBLE) {
            promptView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreparing() {
        // Marks when preparation began so onPlayerReady can measure the delay.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onBufferingChanged(boolean buffering) {
        if (buffering) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlayerReady(MediaPlayer player) {
        // Once video frames are available the stats source becomes "preview".
        sourceType = "preview";
        long duration = System.currentTimeMillis() - startTime;
        // Fades the preview out only when it is still visible and no fade is already running.
        if (previewImage.getVisibility() == View.VISIBLE && !fadeAnimator.isRunning()) {
            fadeAnimator.start();
        }

        // For example, preparing at 1000 ms and becoming ready at 1350 ms reports "350"; only type
        // 10 items with a positive delay are tracked.
        if ((video != null) && (itemType == 10) && duration > 0) {
            EventTracker.trackPackageTrigger("preview_video_play", String.valueOf(video.id), String.valueOf(duration));
        }
    }

    @Override
    public void onError(int what, int extra) {
        // Offline with an uncached remote URL counts as a network error; any other player error
        // marks the video invalid.
        if (needsNetwork && !AppSettings.isNetworkAvailable(context)) {
            showError();
        } else {
            showInvalidDialog();
        }
    }

    private void showInvalidDialog() {
        // The state is recorded even while detached, so onAttach can show the dialog later.
        loadState = LOAD_STATE_INVALID;

        if (!promptShown && attached) {
            // The dialog is built once and reused; its only button just dismisses it.
            if (errorDialog == null) {
                errorDialog = new ThemeConfirmDialog(context);
                errorDialog.setTitleText(ThemeStoreResourceIds.StringRes.theme_ui_video_wp_detail_video_invalid_title);
                errorDialog.setButtonsVisible(false);
                errorDialog.setSummary(ThemeStoreResourceIds.StringRes.theme_ui_video_wp_detail_video_invalid_summary);
                errorDialog.setPositiveText(ThemeStoreResourceIds.StringRes.user_login_fuilure);
                errorDialog.setListener(new ThemeConfirmDialog.ConfirmClickAdapter() {
                    @Override
                    public void onPositiveClick() {
                        errorDialog.dismiss();
                    }
                });
            }
            promptShown = true;
            errorDialog.show();
        }
    }
}
