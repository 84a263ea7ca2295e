/*
 * Hosts three pages under the base tab strip: two theme lists and the category list. The page list
 * is built in onRootCreated and handed to the pager adapter in onPagerCreated.
 */
package app.launcher;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ThemeHomeFragment extends BaseTabFragment {
    private List<Fragment> fragments;
    private static final int[] tabTitles = new int[]{ThemeStoreResourceIds.StringRes.theme_ui_tab_title_hot, ThemeStoreResourceIds.StringRes.theme_ui_tab_title_new, ThemeStoreResourceIds.StringRes.theme_ui_tab_title_category};

    @Override
    protected void onRootCreated(ViewGroup rootView) {
        super.onRootCreated(rootView);
        // Built here because onRootCreated runs before onPagerCreated, so the list exists when the
        // adapter is made; the two theme lists differ only in their second argument, 1 and 2.
        fragments = new ArrayList<>();
        ThemeListFragment hotTab = ThemeListFragment.newInstance(-1, 1);
        ThemeListFragment newTab = ThemeListFragment.newInstance(-1, 2);
        ThemeCategoryFragment categoryTab = ThemeCategoryFragment.newInstance();
        fragments.add(hotTab);
        fragments.add(newTab);
        fragments.add(categoryTab);
    }

    @Override
    protected void onPagerCreated(ViewPager viewPager) {
        super.onPagerCreated(viewPager);
        // The tabTitles order matches the fragment order: two list titles, then the category
        // title.
        pagerAdapter = new ThemePagerAdapter(getChildFragmentManager(), fragments, getContext().getApplicationContext(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
    }
}
