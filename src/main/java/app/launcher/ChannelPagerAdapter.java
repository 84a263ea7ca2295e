/*
 * Supplies a pager with one NewsListFragment per channel item, using each item's id and text as
 * page arguments and tab title.
 */
package app.launcher;

import androidx.fragment.app.Fragment;

import java.util.List;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/*************************
 * 新闻Tab分类 滑动Adapter
 ************************/

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private List<ChannelItem> items;
    private NewsPageResponse channelData;

    public ChannelPagerAdapter(FragmentManager fragmentManager, List<ChannelItem> channelItems, NewsPageResponse channelResponse) {
        super(fragmentManager);
        items = channelItems;
        channelData = channelResponse;
    }

    @Override
    public Fragment getItem(int position) {

        // A null item still yields a page, built with id 0 and an empty title.
        int channelId = 0;
        String channelTitle = "";
        if (items.get(position) != null) {
            channelId = items.get(position).getId();
            channelTitle = items.get(position).getText();
        }

        // The field is cleared before each use, so every page, including the first, receives null
        // instead of the response given to the constructor.
        channelData = null;
        return NewsListFragment.newInstance(channelId, channelTitle, channelData);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (items.size() > 0 && items.get(position) != null) {
            return items.get(position).getText();
        } else {
            return "" ;
        }
    }

}
