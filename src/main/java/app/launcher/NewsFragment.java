/*
 * Shows news categories as tabs over a ViewPager. Channels come from the fragment arguments when
 * both a MenuGroup and a NewsPageResponse are present, and from a network request otherwise.
 * Either way, setupPages picks the channel for the stored language, builds its pages and tracks
 * the selected category. That category also labels page-time reports. The clock starts in onResume
 * or when the fragment is shown, and onPause or hiding reports the elapsed time and resets it.
 */
package app.launcher;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velsania.incubator.news.home.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsFragment extends Fragment {

    private ChannelPagerAdapter adapter;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Category of the current page; it stays null until setupPages runs, which keeps duration
     * reports from firing before then.
     */
    private ChannelItem selected;

    public NewsFragment() {
    }

    public static NewsFragment newInstance(Bundle arg) {
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(AppRes.ContentLayout.contents_ui_fragment_main_news, container, false);
        initViews(root);
        loadChannels();
        return root;
    }

    private void initViews(View root) {
        tabStrip = (PagerSlidingTabStrip) root.findViewById(AppRes.ContentId.pager_tab);
        viewPager = (ViewPager) root.findViewById(AppRes.ContentId.view_pager);
    }

    private void loadChannels() {
        Bundle arg = getArguments();
        // Without arguments, or below without either object, the channels are fetched over the
        // network instead.
        if (null == arg) {
            requestChannels();
            return;
        }

        MenuGroup group = (MenuGroup) arg.getSerializable(MenuGroup.class.getName());
        NewsPageResponse zone2Menu = (NewsPageResponse) arg.getSerializable(NewsPageResponse.class.getName());
        if(null == group || null == zone2Menu) {
            requestChannels();
            return;
        }

        // In settings mode the tab strip gets a 90 px margin on its end side: left for
        // right-to-left languages, right otherwise.
        boolean isSetting = arg.getBoolean("setting");
        if(isSetting) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabStrip.getLayoutParams();
            if (CommonUtils.isRtlLanguage(getActivity())) {
                params.leftMargin = 90;
            } else {
                params.rightMargin = 90;
            }
            tabStrip.setLayoutParams(params);
        }

        setupPages(zone2Menu, group.getChannels());
    }

    private void requestChannels(){
        ChannelRequest request = new ChannelRequest();
        // The language is sent only when one is stored; an empty value leaves it off the request.
        request.setLoad(0);
        request.setWithChannel(1);
        String lang = NewsPrefs.getLang(getActivity());
        if(!TextUtils.isEmpty(lang)){
            request.setLang(lang);
        }

        NewsApi.getInstance(getActivity()).requestList(new NewsLoadListener<NewsPageResponse>() {
            @Override
            public void onSuccess(NewsLoadResult<NewsPageResponse> result) {
                // Each level of the response is checked in turn, and any missing or empty level
                // leaves the fragment without pages.
                if (result == null || result.data == null || result.data.getChannels() == null) {
                    return;
                }

                List<MenuGroup> groupList = result.data.getChannels();
                if (groupList.size() == 0) {
                    return;
                }

                MenuGroup group = groupList.get(0);
                if (group == null || group.getChannels() == null || group.getChannels().size() == 0) {
                    return;
                }

                List<UserChannel> channelList = group.getChannels();
                if (channelList.get(0) == null || null == channelList.get(0).getCates()) {
                    return;
                }

                // Skips setup when the reply arrives after the fragment has been detached from its
                // activity.
                if(getActivity() == null) {
                    return;
                }

                setupPages(result.data, channelList);
            }

            // A failed request leaves the pager without pages.
            @Override
            public void onFailure(NewsLoadResult<NewsPageResponse> result) {

            }
        }, request);
    }

    /**
     * Picks the channel whose language equals the stored one, else the first entry, so channels
     * must hold at least one entry. Only that channel's categories become pages.
     */
    private void setupPages(NewsPageResponse zone2Menu, List<UserChannel> channels) {
        String lang = NewsPrefs.getLang(getActivity());
        UserChannel selectedChannel = null;
        for(UserChannel channel : channels) {
            if(lang.equals(channel.getLang())) {
                selectedChannel = channel;
                break;
            }
        }

        if(selectedChannel == null) {
            selectedChannel = channels.get(0);
        }

        final List<ChannelItem> categories = selectedChannel.getCates() == null ? null
                : new ArrayList<>(selectedChannel.getCates());
        // A null or empty category list ends setup before any id is stored, leaving selected null.
        if (null == categories || categories.size() <= 0) {
            return;
        }

        // Reverses a copy of the channel's list, so the tabs read right to left.
        if(CommonUtils.isRtlLanguage(getActivity())) {
            Collections.reverse(categories);
        }
        // The page shown first (the last one after the reversal) is stored both as the top
        // category and as the current selection.
        selected = categories.get(CommonUtils.isRtlLanguage(getActivity()) ? categories.size() - 1 : 0);
        ContentSettings.setNewsCatesTopOneId(getActivity(), selected.getId());
        ContentSettings.setNewsCatesSelectId(getActivity(), selected.getId());
        adapter = new ChannelPagerAdapter(getChildFragmentManager(), categories, zone2Menu);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Example: categories A, B, C become C, B, A; selected is A at index 2, and this call
        // opens page 2, so the original first category is still shown first.
        if(CommonUtils.isRtlLanguage(getActivity())) {
            viewPager.setCurrentItem(categories.size() - 1);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions past the list are ignored. Otherwise the new category becomes selected
                // and its id is saved as the current selection, while the top id stays as stored
                // above.
                if (position < categories.size()) {
                    selected = categories.get(position);
                    ContentSettings.setNewsCatesSelectId(getActivity(), selected.getId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Visit start time from elapsedRealtime, or 0 while nothing is timed. The reports require a
     * non-zero value, so hiding followed by onPause reports a visit only once.
     */
    private long pageStartTime;

    @Override
    public void onResume() {
        super.onResume();
        pageStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            if(selected != null && getContext() != null && pageStartTime != 0) {
                // The field briefly holds the duration before being reset: shown at 5000 ms and
                // hidden at 65000 ms reports 60000.
                pageStartTime = SystemClock.elapsedRealtime() - pageStartTime;
                FeedStatsReporter.reportPageDuration("news",
                        selected.getText(),
                        pageStartTime, NewsPrefs.getNewsCountry(getContext()),
                        NewsPrefs.getLang(getContext()));
            }

            pageStartTime = 0;
        } else {
            // Showing the fragment again restarts the clock.
            pageStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same report as on hiding; the whole visit is credited to the category selected when it
        // ends.
        if(selected != null && getContext() != null && pageStartTime != 0) {
            pageStartTime = SystemClock.elapsedRealtime() - pageStartTime;
            FeedStatsReporter.reportPageDuration("news",
                    selected.getText(),
                    pageStartTime, NewsPrefs.getNewsCountry(getContext()),
                    NewsPrefs.getLang(getContext()));
        }
        pageStartTime = 0;
    }

}
