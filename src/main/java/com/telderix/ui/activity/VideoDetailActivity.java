/*
 * Shows a video's details by hosting a VideoDetailFragment and a DetailPresenterImpl built from
 * the VideoInfo passed as a serializable extra. An overflow icon toggles a small menu: a single
 * 0-to-1 animator plays forward to open it and in reverse to close it, with mIsMenuShown as the
 * target state that the animator listeners read. The menu's only item opens a report dialog, whose
 * position WindowHelper state changes later move. Back navigation is held while the presenter
 * reports a download in progress, and finish applies a fade transition.
 */
package com.telderix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.launcher.CallShowReportDialog;
import app.launcher.DetailPresenterImpl;
import app.launcher.DialogUtil;
import app.launcher.FragmentUtils;
import app.launcher.CallShowResources;
import app.launcher.VideoDetailFragment;
import app.launcher.VideoInfo;
import app.launcher.WindowHelper;

/**
 * 视频详情页面
 */
@SuppressLint("LogNotTimber")
public class VideoDetailActivity extends FragmentActivity implements View.OnClickListener, WindowHelper.OnStateListener {

    private DetailPresenterImpl mPresenter;
    private VideoDetailFragment mContentFragment;
    private VideoInfo mVideoInfo;

    private ImageView mMenuImageView;
    private LinearLayout mMenuLayout;
    private TextView mReportTextView;
    private ValueAnimator mMenuAnimator;

    /**
     * Holds the menu's target state. It is flipped before each animation so the start and end
     * listeners see where the menu is heading.
     */
    private boolean mIsMenuShown = false;
    // 举报工具
    private CallShowReportDialog mReporter = null;

    public static void start(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // Adds NEW_TASK only for non-Activity contexts. The VideoInfo is keyed by its class name,
        // the same key initData reads back.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(VideoInfo.class.getName(), videoInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(CallShowResources.Anims.window_fade_in, CallShowResources.Anims.window_fade_out);
        // 设置状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(CallShowResources.Layout2.call_show_video_detail_activity);
        initViews();
        // Must follow initViews, because the presenter is built with mContentFragment.
        initData();
        setupMenuAnimator();
    }

    /**
     * 初始化UI元素
     */
    private void initViews() {
        mContentFragment = (VideoDetailFragment) getSupportFragmentManager().findFragmentById(CallShowResources.Ids.video_detail_frame_layout);
        // Reuses a fragment the manager restored after recreation, so a second copy is not added
        // to the same container.
        if (mContentFragment == null) {
            mContentFragment = VideoDetailFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), mContentFragment,
                    CallShowResources.Ids.video_detail_frame_layout);
        }
        mMenuLayout = (LinearLayout) findViewById(CallShowResources.Ids.video_detail_menu_view);
        mReportTextView = (TextView) findViewById(CallShowResources.Ids.video_detail_report_view);
        mMenuImageView = (ImageView) findViewById(CallShowResources.Ids.video_detail_menu_iv);
        mMenuImageView.setOnClickListener(this);

        // Registers for WindowHelper state changes, which arrive in onStateChanged.
        WindowHelper.addStateListener(this, this);

        ((ImageView) findViewById(CallShowResources.Ids.video_detail_back_iv)).setOnClickListener(this);

        // Posted so the layout has been measured. For a 200 px wide menu, the pivot is 160 px from
        // the left on the top edge, so the menu grows from near its top right corner.
        mMenuLayout.post(this::updateMenuPivot);
    }

    private void updateMenuPivot() {
        mMenuLayout.setPivotX(mMenuLayout.getMeasuredWidth() * 0.8f);
        mMenuLayout.setPivotY(0f);
    }

    private void setupMenuAnimator() {
        // One 240 ms animator serves both directions: start opens the menu and reverse closes it.
        mMenuAnimator = ValueAnimator.ofFloat(0f, 1f);
        mMenuAnimator.setDuration(240);
        mMenuAnimator.setInterpolator(new AccelerateInterpolator());
        mMenuAnimator.addUpdateListener(this::applyAnimationValue);
        mMenuAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The reverse play also fires this, but with mIsMenuShown false nothing changes.
                // The report item gets a listener only while the menu can be seen.
                if (mIsMenuShown && mMenuLayout.getVisibility() != View.VISIBLE) {
                    mMenuLayout.setVisibility(View.VISIBLE);
                    mReportTextView.setOnClickListener(VideoDetailActivity.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the menu and detaches the report listener only after a closing animation
                // ends.
                if (!mIsMenuShown && mMenuLayout.getVisibility() == View.VISIBLE) {
                    mMenuLayout.setVisibility(View.GONE);
                    mReportTextView.setOnClickListener(null);
                }
            }
        });
    }

    private void applyAnimationValue(ValueAnimator animation) {
        // One value drives scale and alpha together. At 0.5, the menu is half size and half
        // opaque.
        float value = (float) animation.getAnimatedValue();
        mMenuLayout.setScaleX(value);
        mMenuLayout.setScaleY(value);
        mMenuLayout.setAlpha(value);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down anywhere outside the menu icon and the menu closes an open menu. Touches on
        // the icon are left to toggleMenu, which would otherwise close and then reopen it, and
        // touches on the menu are left to its items. Raw screen coordinates are used to match the
        // global rects, and the event is still dispatched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect menuImageRect = new Rect();
            mMenuImageView.getGlobalVisibleRect(menuImageRect);
            Rect menuLayoutRect = new Rect();
            mMenuLayout.getGlobalVisibleRect(menuLayoutRect);
            if (!menuImageRect.contains((int) ev.getRawX(), (int) ev.getRawY())
                    && !menuLayoutRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                if (mIsMenuShown) {
                    mIsMenuShown = false;
                    mMenuAnimator.reverse();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void toggleMenu() {
        if (mIsMenuShown) {
            mIsMenuShown = false;
            // reverse plays back from the current point, so closing in the middle of an opening
            // animation shrinks the menu from where it is.
            mMenuAnimator.reverse();
        } else {
            mIsMenuShown = true;
            mMenuAnimator.start();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Expects the extras written by start. The cast needs a VideoInfo stored under its class
        // name.
        mVideoInfo = (VideoInfo) getIntent().getExtras().getSerializable(VideoInfo.class.getName());
        mPresenter = new DetailPresenterImpl(this, mContentFragment, mVideoInfo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == CallShowResources.Ids.video_detail_back_iv) {
            // The back icon follows the same download rule as the system back key.
            if (mPresenter.isDownloading()) {
                mContentFragment.showStopDownloadDialog();
            } else {
                finish();
            }
        } else if (v.getId() == CallShowResources.Ids.video_detail_menu_iv) {
            toggleMenu();
        } else if (v.getId() == CallShowResources.Ids.video_detail_report_view) {
            report(mVideoInfo.id, "18161939", "0");
        }
    }

    private void report(int resId, String categoryId, String type) {
        // The dialog is built on the first report and then reused. Until it exists, onStateChanged
        // has nothing to move.
        if (mReporter == null) {
            mReporter = new CallShowReportDialog(this);
        }
        mReporter.setReportData(resId, categoryId, type);

        DialogUtil.show(mReporter);
    }

    @Override
    public void onBackPressed() {
        if (mPresenter.isDownloading()) {
            mContentFragment.showStopDownloadDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every way of closing, back included, uses the fade pair also
        // applied in onCreate.
        overridePendingTransition(CallShowResources.Anims.window_fade_in, CallShowResources.Anims.window_fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter report its state as the screen is destroyed.
        mPresenter.reportState();
    }

    @Override
    public void onStateChanged(boolean isVisible) {
        if (mReporter != null) {
            // When the state is visible, the report dialog moves to the top and updates its edit
            // layout; otherwise it returns to the bottom.
            if (isVisible) {
                mReporter.setWindowGravity(Gravity.TOP);
                mReporter.updateEditLayout();
            } else {
                mReporter.setWindowGravity(Gravity.BOTTOM);
            }
        }
    }
}
