/*
 * Screen where a signed-in user picks a local video, previews it on a silent loop, enters a title
 * and accepts a policy before uploading it. Clicking the video area can lead through an
 * authorization dialog or a storage-permission check to the system picker. The picker result is
 * checked against a size limit before the preview is shown. The upload button checks login,
 * agreement, video and title, then sends the file through ThemeWallpaperApi and reports the
 * outcome to the VideoReleaseDialog it registered as listener. The userInfo field holds the login
 * state; it is reloaded by the account receiver and read by the click handlers and the upload
 * request.
 */
package com.elbelix.customize.activity;

import org.greenrobot.eventbus.Subscribe;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbelix.customize.requests.bean.BodyResultBean;
import com.elbelix.customize.view.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import app.launcher.VideoSurfaceView;
import app.launcher.BaseVideoSurfaceView;
import app.launcher.FantasyUtils;
import app.launcher.DensityUtils;
import app.launcher.ThemeStoreResourceIds;
import app.launcher.EventTracker;
import app.launcher.LoginDialog;
import app.launcher.AuthorizationDialog;
import app.launcher.ThemeConfirmDialog;
import app.launcher.VideoReleaseDialog;
import app.launcher.ThemeEvent;
import org.greenrobot.eventbus.EventBus;
import app.launcher.AdProviderHolder;
import app.launcher.ThemeWallpaperApi;
import app.launcher.VideoBean;
import app.launcher.ApiPaths;
import app.launcher.UploadRequest;
import app.launcher.WallpaperFileUtils;
import app.launcher.VideoUtils;
import app.launcher.ThemeStorePreferences;
import app.launcher.ToastUtils;
import app.launcher.AppUtils;
import app.launcher.WallpaperMediaUtils;
import app.launcher.KeyboardVisibilityHelper;
import app.launcher.AdView;
import app.launcher.DialogUtil;
import app.launcher.ProfileLauncher;
import app.launcher.FastJsonUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.ellalor.account.core.data.EllalorAccountReceiver;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Serves as click listener for four views, as the LoginDialog's action listener
 * (hideProgressDialog), and as keyboard listener so the title can move to an overlay field while
 * the keyboard is open.
 */
public class VideoReleaseActivity extends BaseActivity implements View.OnClickListener, LoginDialog.ActionListener, KeyboardVisibilityHelper.Listener {
    /**
     * Gates every Log call in this class; while false, nothing is logged.
     */
    private static final Boolean DEBUG = false;
    private static final String TAG = "VideoReleaseActivity";
    private Button uploadButton;
    /**
     * Text color of the clickable policy link inside the agreement checkbox label.
     */
    private static final String HAS_TEXT_COLOR_DARK = "#FF7966FE";
    /**
     * Upload limit in megabytes, read in initData; handleVideoResult rejects any picked video
     * larger than this.
     */
    private int maxSizeMb;

    /**
     * Null means no signed-in user: the upload button then shows the login dialog, and the avatar
     * opens the provider's dialog instead of the profile. uploadVideo reads supaNo from it.
     */
    private AdView userInfo;
    private CheckBox agreementCheck;
    private RoundImageView userIcon;
    /**
     * Never reassigned, so it is never null. handleVideoResult fills in the picked path and sizes,
     * and the same object is handed to VideoReleaseDialog.
     */
    private VideoBean uploadData = new VideoBean();
    private ImageView addVideoIcon;
    /**
     * One LoginDialog shared by checkLogin (state 1), showQuotaDialog (state 2) and
     * checkStoragePermission (state 4). Whichever runs first creates it.
     */
    private LoginDialog dialog;
    private LinearLayout backLayout, uploadSuccessLayout, bottomLayout;
    private FrameLayout videoSrcLayout;
    private BaseVideoSurfaceView videoView;
    private EditText editText;
    private TextView editCount;
    /**
     * Red rounded borders built at field init. The set...BorderVisible methods rebuild them if
     * they are null.
     */
    private GradientDrawable addBorderDrawable = createBorderDrawable();
    private GradientDrawable editBorderDrawable = createBorderDrawable();
    private TextView sizeHintText;
    private FrameLayout editLayoutWindow;
    private EditText editTextWindow;
    private TextView editCountWindow;
    /**
     * Bound to the main looper, so the delayed success layout change runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScrollView scrollView;
    /**
     * Set in onCreate and cleared on the first onResume, so the login check runs once per activity
     * instance.
     */
    private boolean needsRefresh = false;
    /**
     * Replaced by the new VideoReleaseDialog on each upload click. It is always called on the UI
     * thread.
     */
    private UploadListener uploadListener;
    /**
     * Provider from AdProviderHolder. While null, the upload request, the policy link and the
     * storage-permission path all do nothing.
     */
    private AdProviderHolder.AdProvider loginHelper;

    /**
     * A null context is ignored. eventName is used only as the tracked event name, not passed to
     * the activity.
     */
    public static void launch(Context context, String eventName) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, VideoReleaseActivity.class);
            context.startActivity(intent);
            EventTracker.trackEventName(eventName);
        }
    }

    /**
     * Receives true only for a response with code 1, and false for a network failure or any other
     * code except 44020, which shows the quota dialog instead.
     */
    public static interface UploadListener {
        public void onUploadResult(boolean isSuccess);
    }

    public void setUploadListener(UploadListener listener) {
        this.uploadListener = listener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EllalorAccountReceiver.a(this, accountReceiver);
        // Needed for onEventMainThread to receive ThemeEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        needsRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsRefresh is set only in onCreate, so checkLogin runs on the
        // first resume after creation and not on every resume.
        if (needsRefresh) {
            checkLogin();
            needsRefresh = false;
        }

        // uploadData is never null, so this only checks that a preview exists; onStop pauses the
        // same view.
        if (uploadData != null && videoView != null) {
            videoView.setPlaying(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EllalorAccountReceiver.b(this, accountReceiver);
        EventBus.getDefault().unregister(this);
        // Runs only once a preview has been created by showVideoPreview.
        if (videoView != null) videoView.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (uploadData != null && videoView != null) videoView.setPlaying(false);
    }

    @Override
    protected int getLayoutResId() {
        return ThemeStoreResourceIds.LayoutRes.video_release_activity;
    }

    @Override
    protected void initViews() {
        agreementCheck = findViewById(ThemeStoreResourceIds.IdRes.tv_check);
        uploadButton = findViewById(ThemeStoreResourceIds.IdRes.btn_upgrade);
        userIcon = findViewById(ThemeStoreResourceIds.IdRes.vide_user_icon);
        backLayout = findViewById(ThemeStoreResourceIds.IdRes.back_layout);
        editLayoutWindow = findViewById(ThemeStoreResourceIds.IdRes.edit_layout_windown);
        editTextWindow = findViewById(ThemeStoreResourceIds.IdRes.edit_text_windown);
        editCountWindow = findViewById(ThemeStoreResourceIds.IdRes.edit_count_windown);
        uploadSuccessLayout = findViewById(ThemeStoreResourceIds.IdRes.upload_success_layout);
        bottomLayout = findViewById(ThemeStoreResourceIds.IdRes.bottom_layout);
        scrollView = findViewById(ThemeStoreResourceIds.IdRes.scrollView);
        sizeHintText = findViewById(ThemeStoreResourceIds.IdRes.tv_size_hint);
        videoSrcLayout = findViewById(ThemeStoreResourceIds.IdRes.video_src);
        editText = findViewById(ThemeStoreResourceIds.IdRes.edit_text);
        editCount = findViewById(ThemeStoreResourceIds.IdRes.edit_count);
        addVideoIcon = findViewById(ThemeStoreResourceIds.IdRes.video_release_add);
        uploadButton.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        videoSrcLayout.setOnClickListener(this);
        // Both title fields share one watcher, so both counters update whichever field is edited.
        editTextWindow.addTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher);
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleMenu();
        // Registers this activity for onKeyboardVisibilityChanged.
        KeyboardVisibilityHelper.addKeyboardListener(this, this);
        backLayout.setOnClickListener(this);

        initAgreementText();
        // Upload button enablement follows the checkbox from then on; nothing here sets its
        // starting state.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateUploadButton();
            }
        });
    }

    @Override
    protected void initData() {
        maxSizeMb = ApiPaths.getMaxUploadSizeMb();
        // Fills the limit into the hint string, e.g. maxSizeMb 50 gives "50 MB".
        sizeHintText.setText(String.format(Locale.getDefault(), getString(ThemeStoreResourceIds.StringRes.theme_ui_upload_video_max_size_hint), maxSizeMb + " MB"));
        initUserInfo();
    }

    /**
     * Takes both the provider and the user view from AdProviderHolder. If there is no provider,
     * userInfo keeps its old value, and the icon is refreshed either way.
     */
    private void initUserInfo() {
        loginHelper = AdProviderHolder.getProvider();
        if (loginHelper != null)
            userInfo = loginHelper.createAdView(this);
        refreshUserIcon();
    }

    @Override
    protected void onReload() {
    }

    /**
     * Builds the label as a sentence with the protocol name embedded and makes only that name
     * clickable, opening the provider's policy page. The sentence resource must contain the
     * protocol text, because its indexOf position is used directly as the span start.
     */
    private void initAgreementText() {
        String protocolText = getString(ThemeStoreResourceIds.StringRes.theme_ui_release_mail_protocol);
        String localProtocolText = getString(ThemeStoreResourceIds.StringRes.theme_ui_release_mail_check, protocolText);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(localProtocolText);
        int index = localProtocolText.indexOf(protocolText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HAS_TEXT_COLOR_DARK));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View v) {
                if (loginHelper != null) {
                    loginHelper.openPolicy(VideoReleaseActivity.this);
                }
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, index, index + protocolText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementCheck.setText(spannableStringBuilder);
        // Transparent highlight hides the tap highlight on the link, and LinkMovementMethod is
        // what delivers clicks to the ClickableSpan.
        agreementCheck.setHighlightColor(Color.TRANSPARENT);
        agreementCheck.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the button enabled exactly while the agreement box is checked.
     */
    private void updateUploadButton() {
        if (agreementCheck.isChecked()) {
            uploadButton.setEnabled(true);
        } else {
            uploadButton.setEnabled(false);
        }
    }


    /**
     * Counts the trimmed title length for both counters, e.g. "  abc " gives "3/20". Only a length
     * of exactly 20 turns the counters the highlight color. Any other length turns them gray and
     * removes the red border from the main title field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.toString().trim().length();
            editCount.setText(length + "/20");
            editCountWindow.setText(length + "/20");
            if (length == 20) {
                editCount.setTextColor(getResources().getColor(ThemeStoreResourceIds.ColorRes.color_ff7966fe));
                editCountWindow.setTextColor(getResources().getColor(ThemeStoreResourceIds.ColorRes.color_ff7966fe));
            } else {
                editCount.setTextColor(getResources().getColor(ThemeStoreResourceIds.ColorRes.color_ffc2c2c2));
                editCountWindow.setTextColor(getResources().getColor(ThemeStoreResourceIds.ColorRes.color_ffc2c2c2));
                setEditBorderVisible(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Shows the blinking red border around the add-video icon, or clears the background when
     * visible is false.
     */
    private void setAddBorderVisible(boolean visible) {
        if (visible) {
            if (addBorderDrawable == null) {
                addBorderDrawable = createBorderDrawable();
            }
            addVideoIcon.setBackground(addBorderDrawable);
            startBorderBlink(addBorderDrawable);
        } else {
            addVideoIcon.setBackground(null);
        }
    }

    /**
     * Same as setAddBorderVisible, but for the main title field.
     */
    private void setEditBorderVisible(boolean visible) {
        if (visible) {
            if (editBorderDrawable == null) {
                editBorderDrawable = createBorderDrawable();
            }
            editText.setBackground(editBorderDrawable);
            startBorderBlink(editBorderDrawable);
        } else {
            editText.setBackground(null);
        }
    }


    private GradientDrawable createBorderDrawable() {
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(DensityUtils.dpToPx(6.0F));
        borderDrawable.setColor(Color.TRANSPARENT);
        borderDrawable.setStroke(DensityUtils.dpToPx(2.0F), Color.RED);
        return borderDrawable;
    }

    private void startBorderBlink(final GradientDrawable borderDrawable) {
        // Fades the stroke alpha from 255 to 0 over 2000 ms. With the default interpolator and the
        // int evaluator, the midpoint gives 255 + (int)(0.5 * -255) = 128. The border ends fully
        // transparent but stays as the background until cleared.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0).setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (DEBUG) {
                    Log.i(TAG, " value=  " + animation.getAnimatedValue() + "     " + animation.getAnimatedFraction());
                }
                int alpha = (int) animation.getAnimatedValue();//alpha值，可在0~255
                if (borderDrawable != null)
                    borderDrawable.setStroke(DensityUtils.dpToPx(2.0F), Color.argb(alpha, 255, 0, 0));
            }
        });
        valueAnimator.start();
    }

    /**
     * Builds a fresh user view from the current provider on each call, or returns null when there
     * is no provider.
     */
    private AdView loadUserInfo() {
        AdProviderHolder.AdProvider provider = AdProviderHolder.getProvider();
        if (provider != null) {
            return provider.createAdView(this);
        }
        return null;
    }

    /**
     * Loads the avatar URL as a bitmap through Glide with source disk caching. Without a user or
     * with an empty avatar, it shows the default portrait.
     */
    private void refreshUserIcon() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
            Glide.with(VideoReleaseActivity.this)
                    .load(userInfo.avatar)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            if (DEBUG) Log.i(TAG, "get user icon success");
                            userIcon.setImageBitmap(resource);
                        }
                    });
        } else {
            userIcon.setImageResource(ThemeStoreResourceIds.DrawableRes.theme_ui_default_user_portrait);
        }
    }

    public void checkLogin() {
        // This local shadows the field. The field is set only by initUserInfo and the account
        // receiver, never here.
        AdView userInfo = loadUserInfo();
        if (dialog == null) {
            dialog = new LoginDialog(this);
            dialog.setListener(this);
        }
        dialog.setCanceledOnTouchOutside(false);
        // The login dialog opens only when the provider gives no user; with a signed-in user this
        // method only prepares the dialog.
        if (userInfo == null) {
            dialog.setState(1);
            DialogUtil.show(dialog);
        }
    }

    /**
     * Reached when an upload response has code 44020.
     */
    private void showQuotaDialog() {
        if (dialog == null) {
            dialog = new LoginDialog(this);
        }
        dialog.setState(2);
        DialogUtil.show(dialog);
    }

    /**
     * LoginDialog callback; it finishes the screen unless it is already finishing.
     */
    @Override
    public void hideProgressDialog() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ThemeStoreResourceIds.IdRes.btn_upgrade) { //上传视频
            // Checks the userInfo field, not a fresh lookup, so sign-ins are seen only after the
            // account receiver or initUserInfo has updated it.
            if (userInfo == null) {
                checkLogin();
                return;
            }
            if (agreementCheck.isChecked()) {
                boolean videoEmpty = TextUtils.isEmpty(uploadData.gallery_video_url);
                boolean editEmpty = TextUtils.isEmpty(editText.getText().toString());
                boolean windowEditEmpty = TextUtils.isEmpty(editTextWindow.getText().toString());
                if (videoEmpty) {
                    setAddBorderVisible(videoEmpty);
                }
                // && binds tighter than ||, so this reads videoEmpty || (editEmpty && windowEditEmpty).
                // A title in either field is enough.
                if (videoEmpty || editEmpty && windowEditEmpty) {
                    // Example: a video is chosen and both titles are empty, so the edit border
                    // shows with the hint toast. With no video but a title present, the add border
                    // shows and the edit border is cleared.
                    setEditBorderVisible(editEmpty);
                    ToastUtils.showToast(this, getString(ThemeStoreResourceIds.StringRes.theme_ui_upload_video_subhead));
                    return;
                }
            } else {
                ToastUtils.showToast(this, getString(ThemeStoreResourceIds.StringRes.user_protocol_toast));
                return;
            }
            if (loginHelper != null) {
                if (!AppUtils.isNetworkConnected(this)) {
                    ToastUtils.showToast(this, getResources().getString(ThemeStoreResourceIds.StringRes.theme_ui_no_network));
                } else {
                    // The listener is set after the request starts. This is enough because the
                    // callbacks post to the UI thread via runOnUiThread, and that thread is still
                    // busy with this click.
                    uploadVideo(uploadData.gallery_video_url);
                    VideoReleaseDialog videoReleaseDialog = new VideoReleaseDialog(this, uploadData);
                    setUploadListener(videoReleaseDialog);
                    DialogUtil.show(videoReleaseDialog);
                    EventTracker.trackSelectionEvent("video_wallpaper_upload", "", "", "", "", 0, "", "");
                }
            }
        } else if (id == ThemeStoreResourceIds.IdRes.vide_user_icon) { //用户头像
            // Without a user the provider's dialog opens; otherwise the profile screen opens.
            if (userInfo == null && loginHelper != null) {
                loginHelper.showDialog(this);
                return;
            }
            ProfileLauncher.launch(this);
        } else if (id == ThemeStoreResourceIds.IdRes.back_layout) { //退出
            finish();
        } else if (id == ThemeStoreResourceIds.IdRes.video_src) { // 添加视频
            EventTracker.trackSelectionEvent("add_video_wallpaper", "", "", "", "", 0, "", "");
            boolean isFirstVideoAuth = ThemeStorePreferences.isFirstVideoUploadAuth(this);
            if (DEBUG) Log.d(TAG, "是否第一次授权：" + isFirstVideoAuth);
            // First-time users for whom isEuroUser is true must confirm the authorization dialog
            // first. Otherwise apps targeting API 23 or later need storage permission before the
            // picker opens.
            if (FantasyUtils.isEuroUser(this) && isFirstVideoAuth) {
                showAuthorizationDialog(this);
            } else {
                if (this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (checkStoragePermission()) {
                        WallpaperMediaUtils.pickVideo(this);
                    }
                } else {
                    WallpaperMediaUtils.pickVideo(this);
                }
            }

        }
    }

    /**
     * Returns false when there is no provider, so the picker is not opened then. When permission
     * is missing, it shows the shared dialog in state 4 and returns false.
     */
    private boolean checkStoragePermission() {
        if (loginHelper == null) return false;
        if (!loginHelper.hasPermission(this)) {
            if (dialog == null) {
                dialog = new LoginDialog(this);
                dialog.setListener(this);
            }
            dialog.setState(4);
            DialogUtil.show(dialog);

            return false;
        }
        return true;
    }


    @Override
    public void onKeyboardVisibilityChanged(boolean isOpen) {
        if (DEBUG) Log.i(TAG, "isOpen=" + isOpen);
        if (isOpen) {
            editLayoutWindow.setVisibility(View.VISIBLE);
            editTextWindow.setText(editText.getText());
            editTextWindow.requestFocus();
            editTextWindow.setSelection(editText.getText().length());
        } else {
            editLayoutWindow.setVisibility(View.GONE);
            editText.setText(editTextWindow.getText());
            editText.requestFocus();
            editText.setSelection(editTextWindow.getText().length());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeEvent event) {
        if (DEBUG) Log.i(TAG, "event.id=  " + event.index);
        // An event with index 10004 opens the video picker.
        if (event.index == 10004) {
            WallpaperMediaUtils.pickVideo(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 19 and RESULT_OK are handled; others are passed to super
        // only.
        if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK) {
                handleVideoResult(data);
            }
        }
    }

    /**
     * Resolves the picked URI to a path; a null intent, null URI or empty path leaves the form
     * unchanged. Size check example with a 50 MB limit: a 60 MB file is rejected, 50 MB is
     * accepted because the test is strict, and a size of -1 is rejected. On rejection the path is
     * cleared, so the upload button asks for a video again.
     */
    private void handleVideoResult(Intent data) {
        if (data == null) return;
        Uri uri = data.getData();
        if (uri == null) return;
        uploadData.gallery_video_url = VideoUtils.getPathFromUri(this, uri);
        if (TextUtils.isEmpty(uploadData.gallery_video_url)) return;
        setAddBorderVisible(false);
        uploadData.size = WallpaperFileUtils.formatRemoteFileSize(uploadData.gallery_video_url);
        int sizeMb = WallpaperFileUtils.getRemoteFileSizeInMb(uploadData.gallery_video_url);
        // Converts megabytes to kilobytes, e.g. 12 MB gives 12288.
        uploadData.video_size_kb = sizeMb * 1024;
        if (sizeMb == -1 || maxSizeMb < sizeMb) {
            uploadData.gallery_video_url = "";
            String text = String.format(Locale.getDefault(), getString(ThemeStoreResourceIds.StringRes.theme_ui_upload_video_size_hint), maxSizeMb + "M");
            showUploadFailDialog(this, ThemeStoreResourceIds.StringRes.theme_ui_upload_video_exception_text, text,
                    ThemeStoreResourceIds.StringRes.theme_ui_upload_video_later, ThemeStoreResourceIds.StringRes.theme_ui_upload_video_retry);
            EventTracker.trackResultCode("add_video_wallpaper_result", "exceed");
        } else {
            showVideoPreview(uri);
            EventTracker.trackResultCode("add_video_wallpaper_result", "success");
        }
    }

    /**
     * Removes the earlier preview surface from the video area before a new one is added.
     */
    private void removeVideoViews() {
        int count = videoSrcLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = videoSrcLayout.getChildAt(i);
            if (child instanceof BaseVideoSurfaceView) {
                videoSrcLayout.removeView(child);
            }
        }
    }

    /**
     * Builds a looping, muted preview from the picked content URI (not the resolved path) and adds
     * it to the video area.
     */
    private void showVideoPreview(Uri uri) {
        if (videoView != null) {
            removeVideoViews();
        }
        videoView = new VideoSurfaceView.Builder(VideoReleaseActivity.this)
                .setUrl(uri.toString())
                .setLooping(true)
                .setVolume(0f, 0f)
                .buildAndPlay();
        if (videoView != null) {
            videoSrcLayout.addView(videoView);
        }
    }

    /**
     * Dialog anchored at the bottom. Confirming records that authorization was done, so it is not
     * shown again. On API 23+ targets it then asks the provider for permission; on older targets
     * it opens the picker directly. Declining only dismisses it.
     */
    public void showAuthorizationDialog(Context context) {
        if (DEBUG) Log.d(TAG, "showCancelUploadDialog() ");
        if (context == null) return;
        final AuthorizationDialog authorizationDialog = new AuthorizationDialog(context);
        authorizationDialog.getWindow().setGravity(Gravity.BOTTOM);
        authorizationDialog.setListener(new AuthorizationDialog.AuthorizationClickAdapter() {
            @Override
            public void onPositiveClick() {
                if (DEBUG) {
                    Log.d(TAG, "onClickPositive() ");
                }
                DialogUtil.dismiss(authorizationDialog);
                ThemeStorePreferences.setFirstVideoUploadAuthDone(VideoReleaseActivity.this);
                if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    AdProviderHolder.AdProvider provider = AdProviderHolder.getProvider();
                    if (provider != null) provider.requestPermission(VideoReleaseActivity.this);
                } else {
                    WallpaperMediaUtils.pickVideo(VideoReleaseActivity.this);
                }
            }

            @Override
            public void onNegativeClick() {
                if (DEBUG) Log.d(TAG, "onClickNegative() ");
                DialogUtil.dismiss(authorizationDialog);
            }
        });
        DialogUtil.show(authorizationDialog);
    }

    /**
     * Hides the summary line when summary is empty. Confirming repeats the whole add-video click,
     * including its tracking event.
     */
    public void showUploadFailDialog(Context context, int title, String summary, int cancelTxt, int confirmTxt) {
        if (DEBUG) Log.d(TAG, "showCancelUploadDialog() ");
        if (context == null) return;
        final ThemeConfirmDialog dialog2 = new ThemeConfirmDialog(context);
        dialog2.setTitle(title);
        if (!TextUtils.isEmpty(summary)) {
            dialog2.setSummaryText(summary);
        } else {
            dialog2.setSummaryVisible(false);
        }
        dialog2.setNegativeText(cancelTxt);
        dialog2.setPositiveText(confirmTxt);
        dialog2.setListener(new ThemeConfirmDialog.ConfirmClickAdapter() {
            @Override
            public void onPositiveClick() {
                if (DEBUG) {
                    Log.d(TAG, "onClickPositive() ");
                }
                DialogUtil.dismiss(dialog2);
                videoSrcLayout.performClick();   //上传失败从新调用添加视频功能
            }

            @Override
            public void onNegativeClick() {
                if (DEBUG) Log.d(TAG, "onClickNegative() ");
                DialogUtil.dismiss(dialog2);
            }
        });
        DialogUtil.show(dialog2);
    }

    /**
     * After 1100 ms, replaces the form, bottom bar and avatar with the success layout.
     */
    private void showUploadSuccess() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                userIcon.setVisibility(View.INVISIBLE);
                uploadSuccessLayout.setVisibility(View.VISIBLE);
            }
        }, 1100);
    }

    /**
     * Uses the main title field, falling back to the overlay field, and always sends an empty
     * description. The request's file, supaNo and title are passed alongside the callback.
     */
    private void uploadVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            if (DEBUG) {
                Log.i(TAG, "videoPath is null");
            }
            return;
        }
        String desc = "";
        String title = editText.getText().toString();
        if (TextUtils.isEmpty(title)) {
            title = editTextWindow.getText().toString();
        }
        UploadRequest request = new UploadRequest();
        request.supano = userInfo.supaNo;
        request.title = title;
        request.desc = desc;
        request.file = new File(videoPath);
        ThemeWallpaperApi.getInstance(this).uploadVideo(18, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadListener != null) {
                            uploadListener.onUploadResult(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response httpResponse) throws IOException {
                // Read in the OkHttp callback thread; only the parsed result is handed to the UI
                // thread.
                String json = httpResponse.body().string();
                final BodyResultBean bodyResult = FastJsonUtils.parseJson(json, BodyResultBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs code 1 and a registered listener; code 1 without a
                        // listener falls to the false branch, where there is nothing to notify.
                        if (bodyResult.code == 1 && uploadListener != null) {
                            uploadListener.onUploadResult(true);
                            showUploadSuccess();
                            EventTracker.trackResultCode("upload_success", "");
                        } else if (bodyResult.code == 44020) {
                            showQuotaDialog();
                        } else {
                            if (uploadListener != null) uploadListener.onUploadResult(false);
                        }
                    }
                });
            }
        }, request.file, request.supano, request.title);
    }

    /**
     * a() reloads the user and refreshes the avatar only when one is found. d() reruns
     * initUserInfo, which also resets the default portrait when no user is present.
     */
    private EllalorAccountReceiver accountReceiver = new EllalorAccountReceiver() {
        @Override
        public void a() {
            super.a();
            userInfo = loadUserInfo();
            if (userInfo != null) {
                refreshUserIcon();
            }
        }

        @Override
        public void d() {
            super.d();
            initUserInfo();
        }
    };

}
