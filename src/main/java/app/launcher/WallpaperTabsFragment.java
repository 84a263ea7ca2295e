/*
 * Builds a three-tab wallpaper pager from two WallpaperListFragment instances, created with -1 and
 * 7 or 8, plus a WallpaperCategoryFragment. The fragment list built in onRootCreated must exist
 * before onPagerCreated creates the ThemePagerAdapter, and its order must match TAB_TITLES.
 */
package app.launcher;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the hot, new and category tabs.
 */
public class WallpaperTabsFragment extends BaseTabFragment {
  private static final int[] TAB_TITLES = new int[]{ThemeStoreResourceIds.StringRes.theme_ui_tab_title_hot,
          ThemeStoreResourceIds.StringRes.theme_ui_tab_title_new, ThemeStoreResourceIds.StringRes.theme_ui_tab_title_category};

  private List<Fragment> fragments;

  @Override
  protected void onRootCreated(ViewGroup rootView) {
    super.onRootCreated(rootView);
    fragments = new ArrayList<>();
    WallpaperListFragment hotFragment = WallpaperListFragment.newInstance(-1,
        7);
    WallpaperListFragment newFragment = WallpaperListFragment.newInstance(-1,
        8);
    WallpaperCategoryFragment categoryFragment = WallpaperCategoryFragment
        .newInstance();
    fragments.add(hotFragment);
    fragments.add(newFragment);
    fragments.add(categoryFragment);
  }

  @Override
  protected void onPagerCreated(ViewPager viewPager) {
    super.onPagerCreated(viewPager);
    // The child fragment manager scopes the tab fragments to this fragment, and the adapter
    // receives the application context.
    pagerAdapter = new ThemePagerAdapter(getChildFragmentManager(), fragments,
        getContext().getApplicationContext(), TAB_TITLES);
    viewPager.setAdapter(pagerAdapter);

  }

}
