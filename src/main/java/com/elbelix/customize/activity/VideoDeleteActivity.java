/*
 * Asks the user to confirm deleting their uploaded videos from the server, and limits such
 * deletions by a time interval. Tapping delete opens a confirmation dialog. Confirming sends a
 * delete request only when more than the configured number of hours has passed since the last
 * stored deletion time; otherwise it just shows the success toast and closes. A server reply with
 * code 1 saves the current time, which the next interval check reads. The request carries an id
 * taken from the AdView built in initData.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.AdProviderHolder;
import app.launcher.AdView;
import app.launcher.ApiPaths;
import app.launcher.ThemeConfirmDialog;
import app.launcher.DataLoadCallback;
import app.launcher.DialogUtil;
import app.launcher.EventTracker;
import app.launcher.LoadResult;
import app.launcher.R;
import app.launcher.SupanoInfo;
import app.launcher.ThemeStorePreferences;
import app.launcher.ThemeWallpaperApi;
import app.launcher.ToastUtils;

public class VideoDeleteActivity extends BaseActivity implements View.OnClickListener {

    private static final Boolean isDebug = false;
    private AdProviderHolder.AdProvider loginHelper;
    private AdView accountInfo;

    public static void start(Context ctx) {
        if (ctx != null) {
            Intent intent = new Intent();
            intent.setClass(ctx, VideoDeleteActivity.class);
            ctx.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        showTitleMenu();

        findViews();
    }

    @Override
    protected void initData() {
        initUserInfo();
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.video_delete_activity;
    }

    private void findViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_layout);
        TextView backText = (TextView) findViewById(R.id.btn_back);
        TextView deleteText = (TextView) findViewById(R.id.btn_delete);

        backLayout.setOnClickListener(this);
        backText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    private void initUserInfo() {
        loginHelper = AdProviderHolder.getProvider();
        if (loginHelper != null) {
            accountInfo = loginHelper.createAdView(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back layout and its text both close the page; the delete text opens the confirmation
        // with the caution hint as its summary.
        if (id == R.id.back_layout || id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_delete) {
            showDeleteConfirmDialog(VideoDeleteActivity.this, getResources().getString(R.string.theme_ui_upload_video_gdpr_caution_hint), R.string.theme_ui_video_wp_detail_dialog_positive, R.string.theme_ui_video_wp_detail_dialog_negative);
        }
    }

    /**
     * The labels are passed crosswise. The negative button shows positiveTextId and its click runs the
     * deletion. The positive button shows negativeTextId and only dismisses. Colors follow the same
     * swap.
     */
    public void showDeleteConfirmDialog(Context context, String hintMessage, int positiveTextId, int negativeTextId) {
        if (isDebug) {
            Log.d("BaseActivity", "showCancelUploadDialog() ");
        }
        if (context == null) {
            return;
        }
        final ThemeConfirmDialog dialog = new ThemeConfirmDialog(context);
        if (!TextUtils.isEmpty(hintMessage)) {
            dialog.setSummaryText(hintMessage);
        } else {
            dialog.setSummaryVisible(false);
        }
        dialog.setTitleVisible(false);
        dialog.setSummaryPadding();
        dialog.setNegativeText(positiveTextId);
        dialog.setPositiveText(negativeTextId);
        dialog.setNegativeTextColor(R.color.color_ff7966fe);
        dialog.setPositiveTextColor(R.color.color_999999);
        dialog.setListener(new ThemeConfirmDialog.ConfirmClickAdapter() {
            @Override
            public void onPositiveClick() {
                if (isDebug) {
                    Log.d("BaseActivity", "onClickPositive() ");
                }
                DialogUtil.dismiss(dialog);
            }

            @Override
            public void onNegativeClick() {
                if (isDebug) {
                    Log.d("BaseActivity", "onClickNegative() ");
                }
                // This is the button labelled with the positive string, as the swap above
                // describes. Within the interval no request is sent, and the toast and close run
                // at once. Otherwise the server delete starts and the event is tracked, and the
                // page closes only if the server reports success.
                if (isDeleteIntervalPassed()) {
                    deleteRemoteVideo();
                    EventTracker.trackResultCode("delete_uploads", "");
                } else {
                    showDeleteSuccessAndFinish();
                }
                DialogUtil.dismiss(dialog);
            }
        });
        DialogUtil.show(dialog);
    }

    /**
     * 是否满足上传时间要求
     */
    private boolean isDeleteIntervalPassed() {
        // Compares the time since the stored last deletion with the hours from
        // ApiPaths.getDeleteIntervalHours, computed in long. Example: 24 hours gives 86,400,000
        // ms. A deletion stored 25 hours ago (90,000,000 ms) passes. Exactly 24 hours does not,
        // because the test is strictly greater than.
        long startTime = ThemeStorePreferences.getVideoDeleteTime(VideoDeleteActivity.this);
        long currentTime = System.currentTimeMillis();
        long differenceTime = currentTime - startTime;
        long hour = ApiPaths.getDeleteIntervalHours();
        long ms = hour * 1000 * 60 * 60;
        if (isDebug) {
            Log.d("BaseActivity", "startTime==" + startTime);
            Log.d("BaseActivity", "currentTime==" + currentTime);
            Log.d("BaseActivity", "differenceTime==" + differenceTime);

            Log.d("BaseActivity", "将小时换成 毫秒 ==" + ms);
            Log.d("BaseActivity", "云控时间 小时==" + hour);
            Log.d("BaseActivity", "是否满足上传时间要求==" + (differenceTime > ms));
        }
        return differenceTime > ms;
    }

    /**
     * 删除云端视频
     */
    private void deleteRemoteVideo() {

        // The id comes from the AdView made in initUserInfo; when no ad provider was available,
        // the SupanoInfo is sent without it.
        SupanoInfo supanoInfo = new SupanoInfo();
        if (accountInfo != null) {
            supanoInfo.supano = accountInfo.supaNo;
        }
        ThemeWallpaperApi.getInstance(VideoDeleteActivity.this)
                .deleteVideo(new DataLoadCallback<Object>() {
                    @Override
                    public void onSuccess(LoadResult<Object> bean) {
                        // Only code 1 counts as success: the current time becomes the new start of
                        // the interval checked by isDeleteIntervalPassed, and then the toast is
                        // shown and the page closes.
                        if (bean != null && bean.code == 1) {
                            ThemeStorePreferences.setVideoDeleteTime(VideoDeleteActivity.this, System.currentTimeMillis());
                            showDeleteSuccessAndFinish();
                        }
                    }

                    @Override
                    public void onFailure(LoadResult<Object> bean) {

                    }
                }, supanoInfo);
    }

    private void showDeleteSuccessAndFinish() {

        ToastUtils.showCustomToast(VideoDeleteActivity.this, getResources().getString(R.string.theme_ui_video_delete_hint));

        // The close waits two seconds so the toast can be read; the isFinishing check keeps a page
        // already closed, for example by the back button, from being finished a second time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        }, 2000);
    }
}
