/*
 * Hosts a user header above tabs for themes, wallpapers and, in some cases, videos, starting on a
 * page chosen from arguments or stored preferences. onRootCreated reads the arguments and ad
 * provider config, attaches the header, builds the page list with a matching title array, and
 * sizes the tab strip. onPagerCreated then builds the adapter and selects the start page. Each
 * later page change is posted on the EventBus and saved to preferences.
 */
package app.launcher;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的tab页面Fragment
 */
public class ThemeTabsFragment extends BaseTabFragment {
    private UserHeaderView userHeaderView;
    private List<Fragment> fragments;
    private LiveWallpaperManager liveWallpaperManager;
    /**
     * Start page index from the arguments; 0 means the stored position is used instead.
     */
    private int subpage;
    private AdProviderHolder.AdProvider config;
    private boolean configEnabled;
    private int[] tabTitles = {ThemeStoreResourceIds.StringRes.theme_ui_tab_title_themes,
            ThemeStoreResourceIds.StringRes.theme_ui_tab_title_Wallpapers,
            ThemeStoreResourceIds.StringRes.theme_ui_tab_title_videos};

    public static ThemeTabsFragment newInstance(int subpage) {
        Bundle bundle = new Bundle();
        ThemeTabsFragment fragment = new ThemeTabsFragment();
        bundle.putInt("subpage", subpage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRootCreated(ViewGroup rootView) {
        super.onRootCreated(rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            subpage = arguments.getInt("subpage");
        }
        // If no provider is set, configEnabled stays false and the video tab depends only on the
        // stored videos.
        config = AdProviderHolder.getProvider();
        if (config != null) {
            configEnabled = config.isEnabled();
        }
        // onDestroyView empties headerView, so a recreated view normally takes this branch and
        // re-adds the reused UserHeaderView.
        if (!hasUserHeader()) {
            headerView.addView(getUserHeaderView());
        } else {
            if (userHeaderView != null) {
                userHeaderView.refreshUser();
            }
        }
        setHeaderVisibility(View.VISIBLE);
        liveWallpaperManager = LiveWallpaperManager.getInstance();
        fragments = new ArrayList<>();
        // All three pages get 4 as the trailing argument; the list pages also take -1 first.
        ThemeListFragment themeFragment = ThemeListFragment.newInstance(-1, 4);
        WallpaperListFragment wallpaperFragment = WallpaperListFragment.newInstance(-1, 4);
        VideoWallpaperFragment videoFragment = VideoWallpaperFragment.newInstance(4);

        fragments.add(themeFragment);
        fragments.add(wallpaperFragment);
        List<VideoBean> wallpapers = liveWallpaperManager.getVideos();
        // The video page is added when the manager has videos or the config is enabled; tabTitles
        // is rebuilt each time with the same length as fragments, 3 or 2, so the adapter pairs
        // every page with a title.
        if (wallpapers != null && wallpapers.size() > 0) {
            tabTitles = new int[]{ThemeStoreResourceIds.StringRes.theme_ui_tab_title_themes, ThemeStoreResourceIds.StringRes.theme_ui_tab_title_Wallpapers, ThemeStoreResourceIds.StringRes.theme_ui_tab_title_videos};
            fragments.add(videoFragment);
        } else {
            if (configEnabled) {
                tabTitles = new int[]{ThemeStoreResourceIds.StringRes.theme_ui_tab_title_themes, ThemeStoreResourceIds.StringRes.theme_ui_tab_title_Wallpapers, ThemeStoreResourceIds.StringRes.theme_ui_tab_title_videos};
                fragments.add(videoFragment);
            } else {
                tabTitles = new int[]{ThemeStoreResourceIds.StringRes.theme_ui_tab_title_themes, ThemeStoreResourceIds.StringRes.theme_ui_tab_title_Wallpapers};
            }
        }
        setupTabLayout();
    }

    private boolean hasUserHeader() {
        // Checks every direct child, so a UserHeaderView anywhere in the header counts.
        for (int index = 0; index < headerView.getChildCount(); index++) {
            if (headerView.getChildAt(index) instanceof UserHeaderView) {
                return true;
            }
        }
        return false;
    }

    /**
     * userHeaderView is created once and reused, with config reapplied on every call.
     */
    private UserHeaderView getUserHeaderView() {
        if (getContext() != null && userHeaderView == null) {
            userHeaderView = new UserHeaderView(getContext(), config);
        }
        userHeaderView.setExternalConfig(config);
        return userHeaderView;
    }

    private void setupTabLayout() {
        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The tab strip is 48 dp tall and spans the full width.
        params.height = DensityUtils.dpToPx(48.0F);
        tabLayout.setLayoutParams(params);
        Locale locale = SessionIdProvider.getLocale();
        // Tabs fill the width when PlatformUtil asks for it or when the locale's language code
        // starts with "zh".
        if (PlatformUtil.shouldFillTabs() || locale.getLanguage().startsWith("zh")) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerView != null) {
            // Removing the header detaches the reused UserHeaderView from the old tree, since a
            // view that still has a parent cannot be added to the next headerView.
            headerView.removeAllViews();
        }
    }

    @Override
    protected void onPagerCreated(ViewPager viewPager) {
        super.onPagerCreated(viewPager);
        pagerAdapter = new ThemePagerAdapter(getChildFragmentManager(), fragments, getContext().getApplicationContext(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        initSubpage();
        // Selected before the listener is added, so the start page neither posts an event nor
        // writes preferences; ViewPager clamps an index beyond the page count to the last page.
        viewPager.setCurrentItem(subpage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                // Selecting the third page posts 10002 for users FantasyUtils marks as Euro users;
                // every other selection posts 10003.
                if (index == 2 && FantasyUtils.isEuroUser(getContext().getApplicationContext())) {
                    EventBus.getDefault().post(new ThemeEvent(10002));
                } else {
                    EventBus.getDefault().post(new ThemeEvent(10003));
                }
                // Saved so that initSubpage can reopen this page the next time the view is built
                // with a 0 argument.
                ThemeStorePreferences.setMinePageItemPosition(getContext(), index);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initSubpage() {
        // Only a 0 argument falls back to preferences: if the user left page 1 selected and the
        // view is rebuilt with argument 0, the pager opens on page 1.
        if (subpage == 0) {
            subpage = ThemeStorePreferences.getMinePageItemPosition(getContext());
        }
    }
}
