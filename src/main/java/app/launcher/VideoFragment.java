/*
 * Shows video categories as tabs over a NoScrollViewPager whose paging the shared StateNotifier
 * switches off and on. Channels come from a MenuGroup in the arguments, or else from a channel
 * request. setupPages chooses the channel for the stored language, builds pages from its video
 * categories and tracks the selected one. Page time runs from onResume or showing until onPause or
 * hiding, and is reported under "video" with the selected category's text.
 */
package app.launcher;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velsania.incubator.news.home.widget.NoScrollViewPager;
import com.velsania.incubator.news.home.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoFragment extends Fragment {

    private CategoryPagerAdapter adapter;

    private NoScrollViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private VideoCategory selected;

    public static VideoFragment newInstance(Bundle arg) {
        VideoFragment fragment = new VideoFragment();

        fragment.setArguments(arg);
        return fragment;
    }

    public VideoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(AppRes.ContentLayout.contents_ui_fragment_main_videos, container, false);
        initViews(root);
        loadChannels();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Clears the listener set in registerScrollLock so the notifier stops calling into this
        // fragment once its view is destroyed.
        StateNotifier.getInstance().setListener(null);
        super.onDestroyView();
    }

    private void initViews(View root) {
        tabStrip = (PagerSlidingTabStrip) root.findViewById(AppRes.ContentId.pager_tab);
        viewPager = (NoScrollViewPager) root.findViewById(AppRes.ContentId.view_pager);
        // Paging starts enabled; the listener registered next turns it off and on.
        viewPager.setScroll(true);
        registerScrollLock();
    }

    // Disables paging while the notifier reports a started state, re-enables it when stopped
    private void registerScrollLock() {
        StateNotifier.getInstance().setListener(new StateNotifier.Listener() {
            @Override
            public void onStart() {
                if(viewPager != null) {
                    viewPager.setScroll(false);
                }
            }

            @Override
            public void onStop() {
                if(viewPager != null) {
                    viewPager.setScroll(true);
                }
            }
        });
    }

    private void loadChannels() {
        Bundle arg = getArguments();
        if(arg != null) {
            MenuGroup group = (MenuGroup) arg.getSerializable(MenuGroup.class.getName());
            // The settings margin is applied before the group is checked, and a MenuGroup alone is
            // enough to build pages; no page response is read here.
            boolean isSetting = arg.getBoolean("setting");
            if(isSetting) {
                // 90 px margin on the end side: left for right-to-left languages, right otherwise.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabStrip.getLayoutParams();
                if (CommonUtils.isRtlLanguage(getActivity())) {
                    params.leftMargin = 90;
                } else {
                    params.rightMargin = 90;
                }
                tabStrip.setLayoutParams(params);
            }

            if(null != group) {
                setupPages(group.getChannels());
            } else {
                requestChannels();
            }
        } else  {
            requestChannels();
        }
    }

    private void requestChannels() {
        ConfigBean bean = new ConfigBean();
        // Asks for the menu along with the channels.
        bean.setWithMenu("1");
        NewsApi.getInstance(getActivity()).requestChannel(new NewsLoadListener<MenuGroup>() {
            @Override
            public void onSuccess(NewsLoadResult<MenuGroup> result) {
                // Pages are built only when the first channel has at least one video category,
                // although setupPages may then pick a different channel by language.
                if(result != null && result.data != null && result.data.getChannels().size() > 0) {
                    UserChannel channel = result.data.getChannels().get(0);
                    if(channel.getVideocates().size() > 0) {
                        // Skips setup when the reply arrives after the fragment has been detached
                        // from its activity.
                        if(getActivity() == null) {
                            return;
                        }
                        setupPages(result.data.getChannels());
                    }
                }
            }

            // A failed request leaves the pager without pages.
            @Override
            public void onFailure(NewsLoadResult<MenuGroup> result) {

            }
        }, bean);
    }

    /**
     * Picks the channel whose language equals the stored one, else the first entry, so channels
     * must hold at least one entry.
     */
    private void setupPages(List<UserChannel> channels) {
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
        final List<VideoCategory> categories = selectedChannel.getVideocates() == null ? null
                : new ArrayList<>(selectedChannel.getVideocates());
        // A null or empty category list skips all setup, leaving selected null, so no page time is
        // reported.
        if (null != categories && categories.size() > 0) {
            // Reverses a copy of the channel's list, so the tabs read right to left.
            if(CommonUtils.isRtlLanguage(getActivity())) {
                Collections.reverse(categories);
            }
            // The page shown first (the last one after the reversal) is stored both as the top
            // category and as the current selection.
            selected = categories.get(CommonUtils.isRtlLanguage(getActivity()) ? categories.size() - 1 : 0);
            ContentSettings.setVideoCatesTopOneId(getActivity(), selected.getId());
            ContentSettings.setVideoCatesSelectId(getActivity(), selected.getId());
            adapter = new CategoryPagerAdapter(getChildFragmentManager(), categories);
            viewPager.setAdapter(adapter);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            tabStrip.setViewPager(viewPager);
            // Example: A, B, C reversed to C, B, A leaves A at index 2, and this call opens page
            // 2, so the original first category is still shown first.
            if(CommonUtils.isRtlLanguage(getActivity())) {
                viewPager.setCurrentItem(categories.size() - 1);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions past the list are ignored. Otherwise only the selection id is
                    // updated, and the top id keeps the value stored above.
                    if (position < categories.size()) {
                        selected = categories.get(position);
                        ContentSettings.setVideoCatesSelectId(getActivity(), selected.getId());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    /**
     * Visit start time, or 0 while nothing is timed. The reports require a non-zero value, so a
     * visit is reported once even when hiding is followed by onPause.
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
                // Holds the duration just before the report: shown at 5000 ms and hidden at 65000
                // ms gives 60000, and the field is then reset to 0.
                pageStartTime = SystemClock.elapsedRealtime() - pageStartTime;
                FeedStatsReporter.reportPageDuration("video",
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
        // The whole visit is credited to the category selected when it ends.
        if(selected != null && getContext() != null && pageStartTime != 0) {
            pageStartTime = SystemClock.elapsedRealtime() - pageStartTime;
            FeedStatsReporter.reportPageDuration("video",
                    selected.getText(),
                    pageStartTime, NewsPrefs.getNewsCountry(getContext()),
                    NewsPrefs.getLang(getContext()));
        }
        pageStartTime = 0;
    }


}
