/*
 * Hosts the main theme store pager: a non-swipeable ViewPager tied to a bottom indicator, with
 * pages from DetailPagerAdapter that may include a video tab when the ad provider is enabled.
 * start encodes the target page as the string "to" plus a "subpage" int, and parseIntent reads
 * them before the adapter and initial page are set. The activity also listens on EventBus for
 * ThemeEvents that switch to the video tab and show or hide a video management button. It tracks
 * the video tab's guide icon through ThemeStorePreferences.
 */
package com.elbelix.customize.activity;

import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.elbelix.customize.view.BottomIndicator;
import com.elbelix.customize.view.NoScrollViewPager;

import java.util.List;

import app.launcher.AdProviderHolder;
import app.launcher.AdView;
import app.launcher.DetailPagerAdapter;
import app.launcher.EventTracker;
import org.greenrobot.eventbus.EventBus;
import app.launcher.LiveWallpaperManager;
import app.launcher.NotificationIntentHandler;
import app.launcher.R;
import app.launcher.ThemeStorePreferences;
import app.launcher.ThemeEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.ellalor.account.ui.view.LoginActivity;

public class ThemeMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BottomIndicator.VideoTabListener{


    private NoScrollViewPager viewPager ;
    private BottomIndicator indicator;
    /**
     * Index of the page selected last, passed to the indicator so it can deselect the old tab.
     */
    private int currentPage = 0;
    /**
     * The page shown first, parsed from the "to" extra; it defaults to 0.
     */
    private int initialPage = 0;
    /**
     * Passed to DetailPagerAdapter; read from the "subpage" extra.
     */
    private int subPage = 0;
    private ImageView videoTagImage;
    private RelativeLayout videoDelLayout;
    private AdProviderHolder.AdProvider videoManager;
    private AdView userAccount;

    /**
     * "to" must hold a decimal page index, because parseIntent parses it with Integer.parseInt,
     * and a non-number throws NumberFormatException. FLAG_ACTIVITY_CLEAR_TOP removes activities
     * above an existing instance in the task.
     */
    public static void start(Context context, String fragment, int type){
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("to", fragment);
        intent.putExtra("subpage", type);

        intent.setClass(context, ThemeMainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.theme_main_activity;
    }

    @Override
    protected void initViews() {
        showTitleMenu();
        // Must run before the adapter is built, since subPage and initialPage come from the
        // intent.
        parseIntent();
        videoManager = AdProviderHolder.getProvider();
        videoDelLayout = (RelativeLayout) findViewById( R.id.video_del_layout);
        videoTagImage = (ImageView) findViewById( R.id.video_live_tag_img);
        viewPager = (NoScrollViewPager) findViewById( R.id.theme_ui_view_pager);
        indicator = (BottomIndicator) findViewById( R.id.theme_ui_bottom_indicator);
        indicator.setViewPager(viewPager);
        indicator.setVideoTabListener(this);
        boolean videoTabEnabled = false;
        AdProviderHolder.AdProvider videoManager = AdProviderHolder.getProvider();
        // Without a provider the video tab stays disabled.
        if (videoManager != null) {
            videoTabEnabled  = videoManager.isEnabled();
        }
        DetailPagerAdapter adaper = new DetailPagerAdapter(getSupportFragmentManager(), subPage, videoTabEnabled);
        viewPager.setAdapter(adaper);
        viewPager.addOnPageChangeListener(this);
        // Set after this activity is added as a listener. The second listener below posts event
        // 10003 for every page except index 3, and onEventMainThread handles that event by hiding
        // the video delete button.
        viewPager.setCurrentItem(initialPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i != 3) {
                    EventBus.getDefault().post(new ThemeEvent(10003));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opening straight on page 2 clears the guide icon flag before the tag is drawn, as if the
        // tab had been visited.
        if(videoTabEnabled) {
            if (ThemeStorePreferences.isVideoTabGuideIconShown(ThemeMainActivity.this)) {
                if (initialPage == 2) {
                    ThemeStorePreferences.setVideoTabGuideIconHidden(ThemeMainActivity.this);
                }
            }
            updateVideoTag();

        }
    }

    private void updateVideoTag() {
        if (ThemeStorePreferences.isVideoTabGuideIconShown(this)) {
            videoTagImage.setVisibility(View.VISIBLE);
        } else {
            videoTagImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Starts loading live wallpapers; both callbacks are empty, so nothing here uses the
        // result.
        LiveWallpaperManager.getInstance().load(new LiveWallpaperManager.LoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(List list) {


            }
        }, this);
    }


    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        // Handled before the extras check, so notification intents are processed even without a
        // bundle.
        NotificationIntentHandler.handleNotificationIntent(this, getIntent());

        if (bundle == null) {
            return;
        }

        String to = bundle.getString("to");
        subPage = bundle.getInt("subpage");
        if (!TextUtils.isEmpty(to)) {
            initialPage = Integer.parseInt(to);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // The old index is passed before currentPage is overwritten.
        indicator.updateSelection(currentPage, i);
        currentPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, so events posted while initViews and initData run are
        // not received here; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Guarded because viewPager is only assigned once initViews has run.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }

    }

    /**
     * Runs on the main thread because it changes views. Code 10001 clicks the video tab, 10002
     * shows the video delete button and 10003 hides it; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeEvent e) {
        switch (e.index) {
            case 10001:
                indicator.clickVideoTab();
                break;
            case 10002:
                setupVideoDelete();
                break;
            case 10003:
                hideVideoDelete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoTabClick() {
        // Tapping the video tab clears the guide icon flag, and updateVideoTag then hides the tag.
        if (ThemeStorePreferences.isVideoTabGuideIconShown(ThemeMainActivity.this)) {
            ThemeStorePreferences.setVideoTabGuideIconHidden(ThemeMainActivity.this);
        }

            updateVideoTag();
    }

    private void setupVideoDelete() {
        // The listener is attached only when the layout changes to visible, so repeated 10002
        // events leave a single listener.
        if (videoDelLayout.getVisibility() != View.VISIBLE) {
            videoDelLayout.setVisibility(View.VISIBLE);
            videoDelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing without a provider. A view returned by createAdView is kept in
                    // userAccount.
                    if (videoManager != null) {
                        userAccount = videoManager.createAdView(ThemeMainActivity.this);
                        if (userAccount == null) {
                            // not login.
                            LoginActivity.a(ThemeMainActivity.this);
                            EventTracker.trackSelectionEvent("manage_uploads", "", "", "", "", 0, "", "");
                        } else {// logged in, open the delete page
                            VideoDeleteActivity.start(ThemeMainActivity.this);
                        }
                    }
                }
            });
        }
    }

    private void hideVideoDelete() {
        if (videoDelLayout.getVisibility() != View.GONE) {
            videoDelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReload() {
    }

}
