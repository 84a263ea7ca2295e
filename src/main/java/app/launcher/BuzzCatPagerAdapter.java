/*
 * Feeds a swipeable pager with one news list fragment per category item, taking ids and titles
 * from the list. Only the first page is handed the preloaded response.
 */
package app.launcher;

import androidx.fragment.app.Fragment;

import java.util.List;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/*************************
 * 新闻Tab分类 滑动Adapter
 ************************/

public class BuzzCatPagerAdapter extends FragmentStatePagerAdapter {

    private List<SortableTextItem> items;
    private NewsPageResponse channelData;

    public BuzzCatPagerAdapter(FragmentManager fragmentManager, List<SortableTextItem> channelItems, NewsPageResponse channelResponse) {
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

        // Clearing the field is permanent, so only a page 0 built before any other page receives
        // the preloaded response. Later pages, and a rebuilt page 0, get null.
        if (position != 0) {
            channelData = null;
        }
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
