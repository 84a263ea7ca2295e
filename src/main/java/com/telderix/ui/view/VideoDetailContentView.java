/*
 * Builds the detail page: a static preview image loaded with Glide sits above a muted, looping
 * video built by VideoSurfaceView.Builder, and a ScenePromptView shows the loading and exception
 * states. The view is both the player callback and the cache listener for that video. It turns
 * buffering into the loading prompt, readiness into a 500 ms fade-out of the preview, and errors,
 * completion, progress and finished caching into presenter calls. setPresenter must be called
 * before any image load or player callback, because those paths use presenter without a null
 * check.
 */
package com.telderix.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

import app.launcher.BaseVideoSurfaceView;
import app.launcher.DetailContract;
import app.launcher.CallShowResources;
import app.launcher.ToastUtils;
import app.launcher.VideoCacheListener;
import app.launcher.VideoPlayerCallback;
import app.launcher.VideoSurfaceView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 用来显示来电秀详情页的主view
 */
@SuppressLint("LogNotTimber")
public class VideoDetailContentView extends FrameLayout implements VideoCacheListener, VideoPlayerCallback {

    private Context context;

    private DetailContract.DetailPresenter presenter;

    private FrameLayout detailRootView;
    private ImageView previewImage;

    private ScenePromptView scenePromptView;
    private BaseVideoSurfaceView summaryView;

    private ObjectAnimator alphaAnimator;

    /**
     * Tells the presenter through setForeground whether the preview image loaded; returning false
     * lets Glide go on with its own handling of the target.
     */
    private RequestListener<String, GlideDrawable> imageLoadListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception exception, String str, Target<GlideDrawable> target,
                                    boolean isFirstResource) {
            presenter.setForeground(false);
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String str, Target<GlideDrawable> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            presenter.setForeground(true);
            return false;
        }
    };

    public VideoDetailContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        // The fade animator targets previewImage, so it can only be built after initViews has
        // found that view.
        initAlphaAnimator();
    }

    public void setPresenter(DetailContract.DetailPresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        LayoutInflater.from(context)
                .inflate(CallShowResources.Layout2.call_show_video_detail_content_view, this);
        previewImage = findViewById(CallShowResources.Ids.statical_preview_iv);
        scenePromptView = findViewById(CallShowResources.Ids.scene_prompt_view);
        detailRootView = findViewById(CallShowResources.Ids.detail_root_view);
    }

    private void initAlphaAnimator() {
        // The null check stops the animator and its end listener from being created twice.
        if (alphaAnimator == null) {
            alphaAnimator = ObjectAnimator
                    .ofFloat(previewImage, View.ALPHA, 1f, 0f);
            alphaAnimator.setDuration(500);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    //动画结束，隐藏设置的预览图
                    if (previewImage.getVisibility() == View.VISIBLE) {
                        previewImage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    /**
     * 用户静态预览图
     *
     * @param previewUrl 预览图链接
     */
    public void loadPreviewImage(String previewUrl) {
        // dontAnimate turns off Glide's default fade-in, and DiskCacheStrategy.SOURCE keeps the
        // original downloaded data on disk.
        Glide.with(context)
                .load(previewUrl)
                .listener(imageLoadListener)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(previewImage);
        // An earlier fade leaves alpha at 0, so without this reset a newly loaded preview would
        // stay invisible.
        previewImage.setAlpha(1f);
        if (previewImage.getVisibility() != View.VISIBLE) {
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    public void showSummary(String summaryUrl) {
        // An empty URL keeps the current summary view. A non-empty one detaches and removes the
        // old view before a new one is built, so only one video is in the container.
        if (!TextUtils.isEmpty(summaryUrl)) {
            if (summaryView != null) {
                summaryView.onDetach();
                detailRootView.removeView(summaryView);
            }
            summaryView = createSummaryView(summaryUrl);
        }
        // The parent check avoids adding a view that already has a parent, which Android rejects,
        // and index 0 puts the video under the container's other children so they draw over it.
        if (summaryView != null && summaryView.getParent() == null) {
            detailRootView.addView(summaryView, 0);
        }
    }

    private BaseVideoSurfaceView createSummaryView(String summaryUrl) {
        // Empty input shows a toast and gives null, so showSummary then has no new view to add.
        if (TextUtils.isEmpty(summaryUrl)) {
            ToastUtils.showToastResId(context, CallShowResources.Strings.call_show_video_detail_invalid_summary);
            return null;
        }

        // Volume 0,0 mutes both channels, looping repeats the clip, and passing this for both
        // listeners sends player and cache events to the callbacks below; buildAndPlay starts
        // playback at once.
        return new VideoSurfaceView.Builder(context)
                .setUrl(summaryUrl)
                .setLooping(true)
                .setVolume(0, 0)
                .setEventListener(this)
                .setCacheListener(this)
                .buildAndPlay();
    }


    public void playSummary() {
        // Does nothing until showSummary has created a video view.
        if (summaryView != null) {
            summaryView.setPlaying(true);
        }
    }

    public void pauseSummary() {
        if (summaryView != null) {
            summaryView.setPlaying(false);
        }
    }

    public void initScenePrompt() {
        // Opens the prompt in its exception state with networkAvailable=false, and makes the
        // container visible too, because its visibility is separate from the views inside it.
        scenePromptView.showExceptionView(false);
        if (scenePromptView.getVisibility() != View.VISIBLE) {
            scenePromptView.setVisibility(View.VISIBLE);
        }
        //设置点击刷新动作
        scenePromptView.setTapReloadListener(this::retryLoad);
    }

    /**
     * 重试加载
     */
    private void retryLoad() {
        // The retry is handed to the presenter; no reload happens in this view itself.
        presenter.onNetworkRestored();
    }


    @Override
    public void onBufferingChanged(boolean buffering) {
        //显示／隐藏加载提示
        if (buffering) {
            showPromptLoading();
        } else {
            hidePromptLoading();
        }
    }

    private void showPromptLoading() {
        scenePromptView.showLoading();
        // ScenePromptView only switches its inner views, so the container itself must be made
        // visible here.
        if (scenePromptView.getVisibility() != View.VISIBLE) {
            scenePromptView.setVisibility(View.VISIBLE);
        }
    }

    private void hidePromptLoading() {
        scenePromptView.hideLoading();
        // Hiding the whole container also hides any exception panel that is open inside it.
        if (scenePromptView.getVisibility() == View.VISIBLE) {
            scenePromptView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onPlayerReady(MediaPlayer mp) {
        // The fade starts only if the preview is still visible and not already fading, so repeated
        // ready events do not restart it.
        presenter.startPreview();
        //开始播放静态图消失动画
        if (previewImage.getVisibility() == View.VISIBLE) {
            if (!alphaAnimator.isRunning()) {
                alphaAnimator.start();
            }
        }
    }

    @Override
    public void onError(int what, int extra) {
        // Player errors are only passed to the presenter; this view shows no error state of its
        // own here.
        presenter.onPrepare();
    }

    @Override
    public void onCompletion() {
        presenter.markPreviewAll();
    }


    @Override
    public void onProgress(String url, int percentsAvailable) {
        // Cache progress is forwarded with its URL so the presenter can match it to the current
        // video.
        presenter.onProgress(url, percentsAvailable);
    }

    @Override
    public void onCached(String url, File file) {
        presenter.onDownloaded(url, file);
    }


    public void clearSummary() {
        // The video is detached but stays in detailRootView and in summaryView; only showSummary
        // with a new URL removes it and replaces the reference.
        if (summaryView != null) {
            summaryView.onDetach();
        }
    }

}
