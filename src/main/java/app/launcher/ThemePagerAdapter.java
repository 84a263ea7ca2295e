/*
 * Supplies a ViewPager with fragments from a list and tab titles from string resource ids.
 * Position n maps to fragments.get(n) and titles[n]. The number of pages comes from the fragment
 * list alone.
 */
package app.launcher;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tabbed store screen, each titled by the string resource at its index.
 */
public class ThemePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final Context context;
    private final int[] titles;

    public ThemePagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context, int[] titles) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // List order is page order. A position past the end of the list throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array may be shorter than the fragment list. For example, with 3 fragments
        // and 2 titles, page 2 gets a null title.
        return position < titles.length ? context.getString(titles[position]) : null;
    }
}
