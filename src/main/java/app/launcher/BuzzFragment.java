/*
 * Hosts the news category tabs: a tab strip bound to a pager whose pages come from
 * BuzzCatPagerAdapter. Category data arrives either from serialized arguments or, when those are
 * missing, from a NewsApi request answered through onSuccess. Both paths end in setupPages, which
 * also forwards campaign data to the hosting HomeActivity. An EventBus event with id 303041
 * triggers a new request and sets a flag that forces the next response to rebuild the pages. Time
 * spent on the current category is measured from resume or unhide to pause or hide, then reported
 * through FeedStatsReporter.
 */
package app.launcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velsania.incubator.news.home.activity.HomeActivity;
import com.velsania.incubator.news.home.widget.NoScrollViewPager;
import com.velsania.incubator.news.home.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BuzzFragment extends Fragment implements NewsLoadListener<NewsPageResponse> {

    private PagerSlidingTabStrip tabLayout;

    private NoScrollViewPager viewPager;

    /**
     * Elapsed-realtime stamp from the last resume or unhide. A value of 0 means no measurement is
     * running, which blocks a duplicate report.
     */
    private long lastResumeTime;
    /**
     * Category whose dwell time is reported; it stays null until setupPages runs with real
     * categories.
     */
    private SortableTextItem currentCategory;
    /**
     * Set by the refresh event so that onSuccess rebuilds the pages even when the response already
     * carries categories. It is cleared after a rebuild.
     */
    private boolean mIsNeedReset = false;
    private List<SortableTextItem> categories;

    public static BuzzFragment newInstance(Bundle bundle) {

        BuzzFragment fragment = new BuzzFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppRes.ContentLayout.contents_ui_fragment_main_buzz, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = (PagerSlidingTabStrip) view.findViewById(AppRes.ContentId.pager_tab);
        viewPager = (NoScrollViewPager) view.findViewById(AppRes.ContentId.view_pager);
        viewPager.setScroll(true);

        bindScrollListener();
        loadFromArguments();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //注册event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //注销event bus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Drops this fragment's listener from the shared notifier so that it no longer toggles
        // paging after the view is destroyed.
        StateNotifier.getInstance().setListener(null);
        super.onDestroyView();
    }

    private void bindScrollListener() {
        StateNotifier.getInstance().setListener(new StateNotifier.Listener() {
            @Override
            public void onStart() {
                if (viewPager != null) {
                    viewPager.setScroll(false);
                }
            }

            @Override
            public void onStop() {
                if (viewPager != null) {
                    viewPager.setScroll(true);
                }
            }
        });
    }

    private void loadFromArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            requestData();
            return;
        }

        // Both objects are looked up under their class names. If either is absent, the fragment
        // falls back to a network request instead.
        MenuGroup channelsObj = (MenuGroup) bundle.getSerializable(MenuGroup.class.getName());
        NewsPageResponse channelData = (NewsPageResponse) bundle.getSerializable(NewsPageResponse.class.getName());
        if (channelsObj == null || channelData == null) {
            requestData();
            return;
        }


        // When the "setting" flag is set, the tab strip gets 100 px of right padding.
        boolean isShouldHidden = bundle.getBoolean("setting");
        if (isShouldHidden) {
            tabLayout.setPadding(0 ,0 ,100 ,0);
        }

        List<UserChannel> channels = channelsObj.getChannels();
        setupPages(channelData, channels);
    }

    private void requestData() {

        ChannelRequest request = new ChannelRequest();
        request.setLoad(0);
        request.setWithChannel(1);
        //在请求中添加当前语言参数
        String language = NewsPrefs.getLang(getActivity());
        // The language is sent only when it is non-empty; otherwise the request goes out without
        // it.
        if (!TextUtils.isEmpty(language)) {
            request.setLang(language);
        }

        NewsApi.getInstance(getActivity()).requestList(this, request);

    }

    private void setupPages(NewsPageResponse loadResult, List<UserChannel> channels) {

        // Campaigns are shown on the host when the response lists any and hidden otherwise. The
        // cast requires the host to be a HomeActivity.
        if (loadResult.getActivity_list() != null && loadResult.getActivity_list().size() > 0) {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).applyCampaigns(loadResult.getActivity_list(), true);
            }
        } else {
            if(getActivity()!=null){
                ((HomeActivity) getActivity()).hideCampaigns();
            }
        }

        UserChannel videoPlayItem = null;
        String language = NewsPrefs.getLang(getActivity());
        // Picks the first channel whose language equals the stored one and falls back to the first
        // channel. An empty channel list makes channels.get(0) throw.
        for (UserChannel channel : channels) {
            if (language.equals(channel.getLang())) {
                videoPlayItem = channel;
                break;
            }
        }
        if(videoPlayItem == null){
            videoPlayItem = channels.get(0) ;
        }

        // A missing category list stays null, which sends setup to the two placeholder tabs below.
        categories = videoPlayItem.getBuzzcates() == null ? null
                : new ArrayList<>(videoPlayItem.getBuzzcates());
        if (categories != null && categories.size() > 0) {

            // Reverses a copy of the channel's list, then opens on the last page, which holds
            // the original first category.
            if (CommonUtils.isRtlLanguage(getActivity())) {
                Collections.reverse(categories);
            }

            viewPager.setAdapter(new BuzzCatPagerAdapter(getChildFragmentManager(), categories, loadResult));
            viewPager.setOffscreenPageLimit(1);
            tabLayout.setViewPager(viewPager);

            if (CommonUtils.isRtlLanguage(getActivity())) {
                viewPager.setCurrentItem(categories.size() - 1);
            }

            // Until a page change fires, duration stats use the page shown first.
            currentCategory = categories.get(viewPager.getCurrentItem());
            ContentSettings.setNewsCatesTopOneId(getActivity() ,currentCategory.getId());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position < categories.size()) {
                        currentCategory = categories.get(position);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            // Fallback with two placeholder tabs whose ids are left at their defaults. This branch
            // neither sets currentCategory nor adds a page listener, so durations keep the earlier
            // category or are skipped when there is none.
            categories = new ArrayList<>();
            SortableTextItem featureCate = new SortableTextItem();
            featureCate.setText("FEATURED");
            categories.add(featureCate);

            SortableTextItem latestCate = new SortableTextItem();
            latestCate.setText("LATEST");
            categories.add(latestCate);

            viewPager.setAdapter(new BuzzCatPagerAdapter(getChildFragmentManager(), categories, loadResult));
            viewPager.setOffscreenPageLimit(1);
            tabLayout.setViewPager(viewPager);
        }
    }

    @Override
    public void onSuccess(NewsLoadResult<NewsPageResponse> result) {

        if (result == null || result.data == null || result.data.getChannels() == null) {
            return;
        }

        List<MenuGroup> menuGroups = result.data.getChannels();
        if (menuGroups.size() == 0 || menuGroups.get(0) == null) {
            return;
        }

        if (menuGroups.get(0).getChannels() == null || menuGroups.get(0).getChannels().size() == 0) {
            return;
        }

        List<UserChannel> channels = menuGroups.get(0).getChannels();
        // Without a pending reset, pages are built only when the first channel is null or has no
        // category list; otherwise the response is ignored.
        if (channels.get(0) != null && channels.get(0).getBuzzcates() != null && !mIsNeedReset) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        setupPages(result.data, channels);
        // The flag is cleared only after a rebuild, so a response that is dropped or fails keeps
        // the reset pending.
        mIsNeedReset = false;
    }

    /**
     * Failures are ignored: the current pages stay and a pending reset remains set.
     */
    @Override
    public void onFailure(NewsLoadResult<NewsPageResponse> result) {

    }

    @Override
    public void onResume() {
        super.onResume();
        lastResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding ends the measurement the same way onPause does, and unhiding starts a new
            // one. For example, resumed at 10000 ms and hidden at 25000 ms reports 15000 ms.
            if(currentCategory != null && getContext()!=null && lastResumeTime != 0){
                //统计停留时长
                lastResumeTime = SystemClock.elapsedRealtime() - lastResumeTime;
                FeedStatsReporter.reportDuration("buzz",
                        currentCategory.getText(), lastResumeTime,  NewsPrefs.getNewsCountry(getContext()), NewsPrefs.getLang(getContext()));
            }

            // Reset to 0 so that a following onPause does not report the same stretch again.
            lastResumeTime = 0 ;

        } else {
            lastResumeTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reports only when a measurement is running. The field is reused to hold the duration
        // before being cleared.
        if(currentCategory != null &&getContext()!=null && lastResumeTime != 0){
            //统计停留时长
            lastResumeTime = SystemClock.elapsedRealtime() - lastResumeTime;
            FeedStatsReporter.reportDuration("buzz",
                    currentCategory.getText(), lastResumeTime,  NewsPrefs.getNewsCountry(getContext()), NewsPrefs.getLang(getContext()));
        }
        lastResumeTime = 0;

    }

    @Subscribe
    public void onEventMainThread(NewsEvent event) {
        // Only event 303041 triggers a refresh; the flag makes the onSuccess that answers it
        // rebuild the pages.
        if (event.eventId == 303041) {
            requestData();
            mIsNeedReset = true;
        }

    }
}
