/*
 * Upload progress dialog for a video. While shown, it animates a bar from 0 to 99% over a time
 * derived from the video's size, and the upload owner reports the real outcome through
 * onUploadResult. Success runs the bar to 100% over one second and then dismisses; failure
 * dismisses at once, with a no-network toast unless the user cancelled. Cancel, Back and the Home
 * key all open a confirm dialog whose positive choice cancels the requests under tag 18 and closes
 * both dialogs. show registers a broadcast receiver and dismiss unregisters it, so the two calls
 * must stay paired.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbelix.customize.activity.VideoReleaseActivity;

import java.text.DecimalFormat;

public class VideoReleaseDialog extends Dialog implements View.OnClickListener, VideoReleaseActivity.UploadListener {

    private ImageView cancelButton;
    private TextView progressText;
    private ProgressBar progressBar;
    private int maxProgress = 100;
    /**
     * Kilobytes per percent, from integer division; a 20,000 KB video gives 200. It stays 0 when
     * no video is set, which makes the animation duration zero.
     */
    private long stepSize = 0;
    private ValueAnimator progressAnimator;
    private ThemeConfirmDialog confirmDialog;
    /**
     * Set when the success run starts, so that its end dismisses the dialog; cleared after that
     * dismiss.
     */
    private boolean pendingDismiss = false;
    /**
     * Set when the user confirms cancelling, so a failure reported afterwards shows no network
     * toast.
     */
    private boolean cancelled = false;
    private VideoBean videoInfo;
    private Context context;

    private VideoReleaseDialog(Context context, int layoutResID) {
        super(context, ThemeStoreResourceIds.StyleRes.video_dialog_Theme);
        setContentView(layoutResID);
        applyWindowAnimation();
        initViews();
    }

    /**
     * A close-system-dialogs broadcast whose reason extra equals homekey acts as a press of the
     * cancel button and opens the confirm prompt; other reasons are only logged, and connectivity
     * broadcasts are ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                Log.i("VideoReleaseDialog", "reason: " + reason);
                if (SYSTEM_HOME_KEY.equals(reason)) {
                    Log.i("VideoReleaseDialog", "homekey");
                    if (cancelButton != null) {
                        cancelButton.performClick();
                    }
                }
            }
        }
    };

    private void registerHomeKeyReceiver(Context context) {
        Log.i("VideoReleaseDialog", "registerHomeKeyReceiver");
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(homeKeyReceiver, homeFilter);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
     * relies on show having run before dismiss.
     */
    private void unregisterHomeKeyReceiver(Context context) {
        Log.i("VideoReleaseDialog", "unregisterHomeKeyReceiver");
        if (null != homeKeyReceiver) {
            context.unregisterReceiver(homeKeyReceiver);
        }
    }

    /**
     * Builds the views, then stores the context used for toasts and the video whose size sets the
     * animation length.
     */
    public VideoReleaseDialog(Context context, VideoBean video) {
        this(context, ThemeStoreResourceIds.LayoutRes.dialog_video_release);
        this.context = context;
        this.videoInfo = video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void applyWindowAnimation() {
        getWindow().setWindowAnimations(ThemeStoreResourceIds.StyleRes.live_dialog_style);
    }

    @Override
    public void show() {
        super.show();
        // These flags let the content lay out over the whole screen, and from KitKat on the status
        // bar is translucent over it.
        int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        getWindow().addFlags(flags);
        // Each show registers the receiver again and restarts the progress from 0.
        registerHomeKeyReceiver(getContext());
        startProgressAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the bar if it is still running, so it no longer updates views after the window
        // closes.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        unregisterHomeKeyReceiver(getContext());
    }

    private void initViews() {
        progressText = findViewById(ThemeStoreResourceIds.IdRes.progress_text);
        progressBar = findViewById(ThemeStoreResourceIds.IdRes.progesss);
        cancelButton = findViewById(ThemeStoreResourceIds.IdRes.cancel);
        cancelButton.setOnClickListener(this);
        // formatProgress(0) gives the uploading label followed by 0.0%.
        progressText.setText(formatProgress(0));
    }

    private void startProgressAnimation() {
        progressText.setText(formatProgress(0));

        if (videoInfo != null) {
            stepSize = videoInfo.video_size_kb / maxProgress;
        }

        // Duration is stepSize × 500 ms; a 20,000 KB video gives 100,000 ms, about 100 seconds to
        // reach 99%. The bar stops at 99, and only onUploadResult(true) takes it to 100.
        animateProgress(0, 99, stepSize * 500L);
    }

    /**
     * Replaces progressAnimator with a new animator without cancelling the old one, so callers
     * cancel it first.
     */
    private void animateProgress(int from, int to, long duration) {
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressText.setText(formatProgress(value));
                // Drawable levels run from 0 to 10000, so percent × 100 maps 99% to 9900 and 100%
                // to a full bar.
                progressBar.getProgressDrawable().setLevel(value * 100);
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the success run sets pendingDismiss, so the 0-to-99 run ends without
                // closing the dialog.
                if (pendingDismiss) {
                    DialogUtil.dismiss(VideoReleaseDialog.this);
                    pendingDismiss = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.start();
    }


    public String formatProgress(float progress) {
        String result = null;
        // Values from 0 to 100 show one decimal, so 37 gives 37.0%; values below 0 clamp to 0% and
        // values above 100 clamp to 100%.
        if (progress >= 0 && progress <= 100) {
            DecimalFormat decimalFormat = new DecimalFormat("##0.0");
            result = decimalFormat.format(progress);
            result = result + "%";
        } else if (progress < 0) {
            result = "0%";
        } else if (progress > 100) {
            result = "100%";
        }

        return getContext().getString(ThemeStoreResourceIds.StringRes.theme_ui_upload_video_uploading) + " " + result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ThemeStoreResourceIds.IdRes.cancel) {
            showCancelConfirm();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the cancel prompt instead of closing; the default Back action runs only when
        // cancelButton is null.
        if (cancelButton != null) {
            cancelButton.performClick();
        } else {
            super.onBackPressed();
        }
    }

    public void showCancelConfirm() {
        // The confirm dialog is created once and reused, but its texts, visibility and listener
        // are reset on every call.
        if (confirmDialog == null) {
            confirmDialog = new ThemeConfirmDialog(getContext());
        }
        confirmDialog.setTitleText(ThemeStoreResourceIds.StringRes.theme_ui_upload_video_stop);
        confirmDialog.setSummaryVisible(false);
        confirmDialog.setNegativeText(ThemeStoreResourceIds.StringRes.theme_ui_video_wp_detail_dialog_negative);
        confirmDialog.setPositiveText(ThemeStoreResourceIds.StringRes.theme_ui_video_wp_detail_dialog_positive);
        confirmDialog.setListener(new ThemeConfirmDialog.ConfirmClickAdapter() {
            @Override
            public void onPositiveClick() {
                // Set first, so a failure reported afterwards through onUploadResult closes
                // without the no-network toast.
                cancelled = true;
                ThemeWallpaperApi apiClient = ThemeWallpaperApi.getInstance(getContext());
                apiClient.cancelRequestsByTag(18);
                DialogUtil.dismiss(VideoReleaseDialog.this);
                DialogUtil.dismiss(confirmDialog);
                // Records the cancel as a tracked event with an empty result code.
                EventTracker.trackResultCode("upload_cancel", "");
            }

            @Override
            public void onNegativeClick() {
                DialogUtil.dismiss(confirmDialog);
            }
        });
        DialogUtil.show(confirmDialog);
    }

    @Override
    public void onUploadResult(boolean succeed) {
        // Requires show to have run, since progressAnimator is only created there and is cancelled
        // below without a null check.
        if (succeed) {
            // Finish the bar from its current level before dismissing
            progressAnimator.cancel();
            // Continues from the level the bar reached; for example, a level of 6300 gives 63, and
            // the bar then runs to 100 in 1000 ms.
            animateProgress(progressBar.getProgressDrawable().getLevel() / 100, 100, 1000);
            // Set only after the cancel above: cancelling calls the old animator's end listener,
            // which would otherwise dismiss at once.
            pendingDismiss = true;
        } else {
            // A failure after a user cancel closes quietly; any other failure shows the no-network
            // toast first.
            if (!cancelled) {
                ToastUtils.showToast(context, context.getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_no_network));
                cancelled = false;
            }
            DialogUtil.dismiss(this);
        }
    }
}
