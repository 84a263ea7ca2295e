/*
 * Hosts the video wallpaper detail screen: a header fragment driven by a VideoWallpaperPresenter,
 * a back button, and a menu icon. The icon either opens a small animated menu with a report item
 * or, when the page was started with from value 4, asks at once to delete the current video.
 * start() packs the video list, the start index and the from value, which initData passes to the
 * presenter. Reporting needs a user built through the ad provider; without one a LoginDialog is
 * shown instead. Leaving while the presenter is downloading first asks whether to stop the
 * download.
 */
package com.elbelix.customize.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.launcher.ThemeActivityStack;
import app.launcher.AdProviderHolder;
import app.launcher.AdView;
import app.launcher.AppUtils;
import app.launcher.ThemeConfirmDialog;
import app.launcher.DialogUtil;
import app.launcher.EventTracker;
import app.launcher.KeyboardVisibilityHelper;
import app.launcher.LoginDialog;
import app.launcher.R;
import app.launcher.ReportDialog;
import app.launcher.ToastUtils;
import app.launcher.VideoBean;
import app.launcher.VideoDetailHeaderFragment;
import app.launcher.VideoWallpaperPresenter;

import java.io.Serializable;
import java.util.List;

import org.ellalor.account.core.data.EllalorAccountReceiver;

public class VideoDetailActivity extends FragmentActivity implements View.OnClickListener, KeyboardVisibilityHelper.Listener{

    private VideoDetailHeaderFragment detailFragment;
    private VideoWallpaperPresenter presenter;
    private LinearLayout menuView;
    private ImageView menuIcon;
    private boolean menuOpened = false;

    private ValueAnimator menuAnimator;
    private TextView reportView;
    private LoginDialog fairDialog;
    private ReportDialog reportDialog;
    private ThemeConfirmDialog stopDownloadDialog;
    private ThemeConfirmDialog deleteDialog;

    //会话用户信息
    private EllalorAccountReceiver accountReceiver = new EllalorAccountReceiver() {
        @Override
        public void a() {
            super.a();
            AdView userInfo = getUserInfo();
            if (userInfo != null && presenter != null) {
                showReport(presenter.getCurrentVideoId(), userInfo.supaNo, userInfo.uid);
            } else {
                ToastUtils.showToast(VideoDetailActivity.this, getString(R.string.report_fairly));
            }
        }
    };

    /**
     * From a non-Activity context the intent needs FLAG_ACTIVITY_NEW_TASK to start. The list is
     * cast to Serializable, so its runtime type must implement that interface or the cast throws
     * ClassCastException.
     */
    public static void start(Context context, List<VideoBean> videos, int position, int from) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(VideoBean.class.getName(), (Serializable) videos);
        bundle.putInt("position", position);
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.window_fade_in, R.anim.window_fade_out);
        setContentView(R.layout.theme_ui_video_detail_activity);
        EllalorAccountReceiver.a(this.getApplicationContext(), accountReceiver);
        ThemeActivityStack.getInstance().addActivity(this);
        // initView must run before initData: the presenter takes the header fragment, and
        // setMenuIconForFrom changes the icon found in initView. initAnimator comes last because
        // its listeners use menuView and reportView.
        initView();
        initData();
        initAnimator();
    }

    private void initAnimator() {
        // Runs from 0 to 1 over 240 ms and applies each value to the menu's scale and alpha
        // together, so start() grows and fades the menu in and reverse() shrinks and fades it out.
        menuAnimator = ValueAnimator.ofFloat(0, 1);
        menuAnimator.setDuration(240);
        menuAnimator.setInterpolator(new AccelerateInterpolator());
        menuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                menuView.setScaleX(value);
                menuView.setScaleY(value);
                menuView.setAlpha(value);
            }
        });
        menuAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility and the report listener follow menuOpened, which callers set before
                // start() or reverse(). Opening shows the menu and enables report clicks at the
                // start. Closing hides the menu and removes the listener only at the end, so the
                // menu stays visible through the fade-out.
                if (menuOpened && menuView.getVisibility() != View.VISIBLE) {
                    menuView.setVisibility(View.VISIBLE);
                    reportView.setOnClickListener(VideoDetailActivity.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!menuOpened && menuView.getVisibility() == View.VISIBLE) {
                    menuView.setVisibility(View.GONE);
                    reportView.setOnClickListener(null);
                }
            }
        });
    }

    private void initView() {
        // After the activity is recreated, the fragment manager already holds the fragment, so it
        // is reused rather than a second one being added.
        detailFragment = (VideoDetailHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.video_detail_frame_layout);
        if (detailFragment == null) {
            detailFragment = VideoDetailHeaderFragment.newInstance();
            AppUtils.addFragmentToActivity(getSupportFragmentManager(), detailFragment, R.id.video_detail_frame_layout);
        }
        menuView = (LinearLayout) findViewById(R.id.video_detail_menu_view);
        menuIcon = (ImageView) findViewById(R.id.video_detail_menu_iv);
        ImageView backView = (ImageView) findViewById(R.id.video_detail_back_iv);
        reportView = (TextView) findViewById(R.id.video_detail_report_view);

        backView.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        // The tag picks the icon's action in onClick: 10 toggles the menu, and 4, set by
        // setMenuIconForFrom, opens the delete dialog.
        menuIcon.setTag(10);//默认10,点击展开菜单

        KeyboardVisibilityHelper.addKeyboardListener(this, this);

        // The pivot needs the measured width, which exists only after layout, so it is set in a
        // posted runnable; scaling then grows from the top edge at 70% of the menu's width.
        menuView.post(new Runnable() {
            @Override
            public void run() {
                menuView.setPivotX(menuView.getMeasuredWidth() * 0.7f);
                menuView.setPivotY(0f);
            }
        });
    }

    private void initData() {
        List<VideoBean> videos = null;
        int position = 0;
        // Without extras the page opens at index 0 with a null list and from -1; with extras, a
        // missing key reads as 0 from Bundle.getInt.
        int mFrom = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position");
            mFrom = bundle.getInt("from");
            videos = (List<VideoBean>) bundle.getSerializable(VideoBean.class.getName());
        }
        presenter = new VideoWallpaperPresenter(this, position, detailFragment, videos, mFrom);
        setMenuIconForFrom(mFrom);
        detailFragment.setThemeId(mFrom);
    }

    private void setMenuIconForFrom(int from) {

        if (from == 4) {
            menuIcon.setImageResource(R.drawable.theme_ui_delete_white_icon);
            menuIcon.setTag(4);//用于判断进入二级菜单条
        }
    }

    public void setMenuVisible(boolean visible) {
        // The XOR is true only when the current visibility differs from the requested one, so
        // repeated calls with the same value do nothing; the click listener is removed whenever
        // the icon is hidden.
        if (menuIcon.getVisibility() == View.VISIBLE ^ visible) {
            menuIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            menuIcon.setOnClickListener(visible ? this : null);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.video_detail_menu_iv) {
            if ((int) menuIcon.getTag() == 4) {//单独显示一个删除dialog
                showDeleteDialog();
            } else {
                toggleMenu();
            }
        } else if (id == R.id.video_detail_back_iv) {
            // While the presenter is downloading, the back icon asks first, as the system back
            // does in onBackPressed, and passes "back" as the source to stopDownload.
            if (presenter.isDownloading()) {
                showStopDownloadDialog("back");
            } else {
                finish();
            }
        } else if (id == R.id.video_detail_report_view) {
            onReportClicked();
            EventTracker.trackSelectionEvent("report", "", "", "", "", 0, "", "");
        }
    }

    private void onReportClicked() {
        AdView userInfo = getUserInfo();
        // A null user means no ad provider is set; the LoginDialog is then shown in state 3
        // instead of the report.
        if (userInfo == null) {
            showFairDialog();
        } else {
            showReport(presenter.getCurrentVideoId(), userInfo.supaNo, userInfo.uid);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the icon and the menu closes an open menu. Presses on the icon are
        // excluded so toggleMenu alone handles them, and presses on the menu are left to its items.
        // The event is always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            menuIcon.getGlobalVisibleRect(rect);
            Rect menuRect = new Rect();
            menuView.getGlobalVisibleRect(menuRect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())
                    && !menuRect.contains((int) ev.getRawX(), (int) ev.getRawY()) && menuOpened) {
                menuOpened = false;
                menuAnimator.reverse();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void toggleMenu() {
        // menuOpened changes before the animator runs because the start and end listeners read it
        // to decide visibility.
        if (menuOpened) {
            menuOpened = false;
            menuAnimator.reverse();
        } else {
            menuOpened = true;
            menuAnimator.start();
        }
    }

    //获取会话用户信息
    private AdView getUserInfo() {
        // A new AdView is created on every call; callers read its supaNo and uid straight away.
        AdProviderHolder.AdProvider provider = AdProviderHolder.getProvider();
        if (provider != null) {
            return provider.createAdView(this);
        }
        return null;
    }

    private void showFairDialog() {
        if (fairDialog == null) {
            fairDialog = new LoginDialog(this);
        }
        fairDialog.setState(3);
        DialogUtil.show(fairDialog);
    }

    private void showReport(int videoId, String participantId, String caption) {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(this);
        }
        // The target is set before every show, so a reused dialog refers to the video that is
        // current at the time of the click.
        reportDialog.setReportTarget(videoId, participantId, caption);
        DialogUtil.show(reportDialog);
    }

    public void showStopDownloadDialog(String source) {
        // The dialog is created once and reused; its texts and listener are set again on each
        // show, replacing the previous listener and its captured source.
        if (stopDownloadDialog == null) {
            stopDownloadDialog = new ThemeConfirmDialog(this);
        }
        stopDownloadDialog.setTitle(R.string.theme_ui_video_wp_detail_stop_download);
        stopDownloadDialog.setSummaryVisible(false);
        stopDownloadDialog.setNegativeText(R.string.theme_ui_video_wp_detail_dialog_negative);
        stopDownloadDialog.setPositiveText(R.string.theme_ui_video_wp_detail_dialog_positive);
        stopDownloadDialog.setListener(new ThemeConfirmDialog.ConfirmClickAdapter() {
            @Override
            public void onPositiveClick() {
                presenter.stopDownload(source);
                DialogUtil.dismiss(stopDownloadDialog);
            }

            @Override
            public void onNegativeClick() {
                DialogUtil.dismiss(stopDownloadDialog);
            }
        });
        DialogUtil.show(stopDownloadDialog);
    }

    public void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ThemeConfirmDialog(this);
        }
        deleteDialog.setTitle(R.string.theme_ui_delete_dialog_desc);
        deleteDialog.setSummaryVisible(false);
        deleteDialog.setNegativeText(R.string.theme_ui_video_wp_detail_dialog_negative);
        deleteDialog.setPositiveText(R.string.theme_ui_video_wp_detail_dialog_positive);
        deleteDialog.setListener(new ThemeConfirmDialog.ConfirmClickAdapter() {
            @Override
            public void onPositiveClick() {
                // Deletes the item at the fragment's current index, which may differ from the
                // start position passed in through the intent.
                presenter.deleteVideo(detailFragment.getCurrentIndex());
                DialogUtil.dismiss(deleteDialog);
            }

            @Override
            public void onNegativeClick() {
                DialogUtil.dismiss(deleteDialog);
            }
        });
        DialogUtil.show(deleteDialog);
    }

    @Override
    public void onBackPressed() {
        if (presenter.isDownloading()) {
            showStopDownloadDialog("back");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (reportDialog != null) {
            // With the keyboard shown, the report dialog moves to the top and its editor layout is
            // updated; when the keyboard hides, the dialog returns to the bottom.
            if (visible) {
                //软键盘弹出，dialog置于顶部
                reportDialog.setDialogGravity(Gravity.TOP);
                reportDialog.updateEditorLayout();
            } else {
                reportDialog.setDialogGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The same fade pair as in onCreate is applied after finish, so closing the page also
        // fades.
        overridePendingTransition(R.anim.window_fade_in, R.anim.window_fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EllalorAccountReceiver.b(this.getApplicationContext(), accountReceiver);
    }
}
