/*
 * Supplies a pager with one VideoListFragment per video category, using each category's id and
 * text, with the same text as the tab title.
 */
package app.launcher;

import androidx.fragment.app.Fragment;

import java.util.List;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/*************************
 * 视频Tab分类 滑动Adapter
 ************************/

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private List<VideoCategory> items;

    public CategoryPagerAdapter(FragmentManager fragmentManager, List<VideoCategory> videoCategories) {
        super(fragmentManager);
        items = videoCategories;
    }

    @Override
    public Fragment getItem(int position) {

        // A null category still produces a page, built with id 0 and an empty title.
        int channelId = 0;
        String channelTitle = "";
        if (items.get(position) != null) {
            channelId = items.get(position).getId();
            channelTitle = items.get(position).getText();
        }
        return VideoListFragment.newInstance(channelId, channelTitle);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null category gives an empty title. An out-of-range position on a non-empty list
        // throws from get.
        if (items.size() > 0 && items.get(position) != null) {
            return items.get(position).getText();
        } else {
            return "" ;
        }
    }
}
