/*
 * Shows a video feed for one category, using cached responses from VideoRepository before network
 * pages from NewsApi. initData reads the category, sets up the adapter and shows the last cached
 * response before starting an automatic refresh. A refresh requests load type 0 and prepends the
 * result, while loading more tries unseen cached pages first and only then asks for load type 1
 * and appends. The request id of each successful response is kept in name and stamped on the
 * adapter before items are added.
 */
package app.launcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class VideoListFragment extends BaseCommonFragment implements NewsVideoAdapter.LoadMoreListener {

    private PagedNewsRequest videoRequest;

    private int categoryId;

    private NewsVideoAdapter adapter;

    private VideoRepository videoRepository;

    private String languageText;

    private Resources localResources = null;

    /**
     * The id and text arguments are read back in initData as categoryId and languageText.
     */
    public static VideoListFragment newInstance(int id, String languageStr) {
        Bundle args = new Bundle();
        VideoListFragment fragment = new VideoListFragment();
        args.putInt("id", id);
        args.putString("text", languageStr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns 0 and leaves setupContent empty; recyclerView, refreshLayout and the other views
     * used here are inherited.
     */
    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void setupContent(View contentView) {

    }

    @Override
    protected void initData() {
        // Arguments are read before anything else because both repository queries use categoryId.
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getInt("id");
            languageText = arguments.getString("text");
        }

        LocaleManager.getInstance().applyLocale(context, new LocaleManager.LocaleCallback() {
            @Override
            public void onApplied(Resources resources) {
                localResources = resources;
            }

            @Override
            public void onFallback(Resources resources) {
                localResources = resources;
            }
        });
        videoRepository = new VideoRepository(context);
        // The adapter receives whatever localResources holds now, which stays null if neither
        // locale callback has run yet.
        adapter = new NewsVideoAdapter(getActivity(), languageText, localResources);
        recyclerView.setAdapter(adapter);
        initExceptionView();
        adapter.init();
        adapter.setLoadMoreListener(this);
    }

    protected void initExceptionView() {
        // Only the last cached response is shown; if that entry is null, the callback returns
        // before autoRefresh, and otherwise a refresh always starts.
        videoRepository.queryVideoBeanList(new VideoRepository.EmptyVideoListCallback() {
            @Override
            public void queryVideoBeanList(List<ChannelNewsResponse> list) {
                super.queryVideoBeanList(list);
                if (list != null && list.size() != 0) {
                    ChannelNewsResponse channelNewsResponse = list.get(list.size() - 1);
                    if (channelNewsResponse == null) {
                        return;
                    }
                    hideOutlineView();
                    setVideoList(channelNewsResponse.getList());
                }
                refreshLayout.autoRefresh();
            }
        }, categoryId);
    }

    @Override
    protected void loadData() {
        // Requests only while the list is empty, so a filled list is not reloaded here.
        if (adapter != null && adapter.getItemCount() <= 0) {
            requestVideos(0);
        }
    }

    @Override
    protected void onReload() {
        hideExceptionView();
        showOutlineView();
        refreshLayout.autoRefresh();
        requestVideos(0);
    }

    @Override
    protected void onRefreshEvent(RefreshLayout event) {
        requestVideos(0);
    }

    @Override
    protected void onLoadMoreEvent(RefreshLayout event) {
        // Cached responses are tried before the network. A cached response with an empty page is
        // skipped.
        videoRepository.queryVideoBeanList(new VideoRepository.EmptyVideoListCallback() {
            @Override
            public void queryVideoBeanList(List<ChannelNewsResponse> list) {
                super.queryVideoBeanList(list);
                if (list != null && list.size() != 0) {
                    // The load-more indicator is stopped here even if the network is asked next;
                    // that request stops it again when it finishes.
                    refreshLayout.finishLoadMore();
                    // A cached page is added only when the adapter does not already contain all of
                    // its items. Example: with A and B shown, pages [A, B] and [C] append only C;
                    // if every page is already known, the network is asked instead.
                    List<FeedVideoItem> appendList = new ArrayList<>();
                    for (ChannelNewsResponse channelNewsResponse : list) {
                        if (channelNewsResponse.getList() == null || channelNewsResponse.getList().size() == 0) {
                            continue;
                        }
                        if (adapter.getItems() != null && !adapter.getItems().containsAll(channelNewsResponse.getList())) {
                            appendList.addAll(channelNewsResponse.getList());
                        }
                    }

                    if (appendList.size() == 0) {
                        requestVideos(1);
                        return;
                    }
                    appendVideoList(appendList);
                    return;
                }
                requestVideos(1);
            }
        }, categoryId);
    }

    /**
     * The adapter's own load-more goes straight to the network without checking the cache.
     */
    @Override
    public void onLoadMore() {
        requestVideos(1);
    }

    /**
     * loadType 0 refreshes and prepends, and any other value appends; each call replaces
     * videoRequest with a new one, and the language is set only when NewsPrefs has a non-empty
     * one.
     */
    private void requestVideos(final int loadType) {
        videoRequest = new PagedNewsRequest();
        videoRequest.setLoad(loadType);
        videoRequest.setCategory(categoryId);

        if (getActivity() != null) {
            String lang = NewsPrefs.getLang(getActivity());
            if (!TextUtils.isEmpty(lang)) {
                videoRequest.setLang(lang);
            }
        }

        if (getActivity() == null) {
            return;
        }

        NewsApi.getInstance(getActivity()).requestVideo(new NewsLoadListener<ChannelNewsResponse>() {
            @Override
            public void onFailure(NewsLoadResult<ChannelNewsResponse> result) {
                // Stops whichever indicator matches loadType; the exception view appears only when
                // the list is empty, so loaded items stay visible after a failure.
                if (loadType == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                if (adapter != null && adapter.getItemCount() <= 0) {
                    hideOutlineView();
                    showExceptionView();
                }
            }

            @Override
            public void onSuccess(NewsLoadResult<ChannelNewsResponse> result) {
                if (result != null && result.data != null && result.data.getList() != null) {
                    // name must be set before setVideoList or appendVideoList, which tag the
                    // adapter with it.
                    name = result.requestId;
                    if (loadType == 0) {
                        refreshLayout.finishRefresh();
                        hideOutlineView();
                        setVideoList(result.data.getList());
                        // The tip reports the size of the fetched page, with 0 leading to the
                        // no-update text.
                        showUpdateTips(result.data.getList().size());
                        if (adapter == null || adapter.getItemCount() <= 0) {
                            showExceptionView();
                        } else {
                            hideExceptionView();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                        appendVideoList(result.data.getList());
                    }
                } else if (loadType == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                // The scroll listener's loading flag is cleared on success only; onFailure leaves
                // it unchanged.
                scrollListener.setLoading(false);

            }
        }, videoRequest);
    }

    /**
     * New items are prepended, then the list is scrolled to the top.
     */
    private void setVideoList(List<FeedVideoItem> list) {
        if (adapter != null) {
            adapter.setTag(name);
            adapter.prependItems(list);
        }
        recyclerView.scrollToPosition(0);
    }

    private void appendVideoList(List<FeedVideoItem> list) {
        if (adapter != null) {
            adapter.setTag(name);
            adapter.appendItems(list);
        }
    }

    private void showUpdateTips(int latestCount) {
        // Skipped when the fragment is not added, since context and resources are needed.
        if (!isAdded()) {
            return;
        }
        String lang = NewsPrefs.getLang(context);
        String country = "";
        // zh-tw is split into the language zh and the region TW, as in CommonUtils.setTimeAgoText.
        if (lang.equals("zh-tw")) {
            lang = "zh";
            country = "TW";
        }
        Locale locale = new Locale(lang, country);

        String toShowTxt = null;
        // API 17 and later read strings through a locale context; older versions build a Resources
        // with the locale. Example: latestCount 8 formats the update tip with 8.
        if (Build.VERSION.SDK_INT >= 17) {
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            Context configurationContext = context.createConfigurationContext(configuration);
            if (latestCount > 0) {
                toShowTxt = LocaleStrings.formatString(configurationContext, AppRes.StringIds.contents_ui__news_update_tips, new Object[]{latestCount});
            } else {
                toShowTxt = LocaleStrings.getString(configurationContext, AppRes.StringIds.contents_ui__no_news_update_toast);
            }
        } else {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.locale = locale;
            Resources resources = new Resources(context.getAssets(), getResources().getDisplayMetrics(), configuration);

            if (latestCount > 0) {
                toShowTxt = resources.getString(AppRes.StringIds.contents_ui__news_update_tips, latestCount);
            } else {
                toShowTxt = resources.getString(AppRes.StringIds.contents_ui__no_news_update_toast);
            }
        }
        showTip(toShowTxt);
    }

    @Override
    public void onPause() {
        // Reports time on the page using lastTime together with the news country and language.
        super.onPause();
        if (context != null) {
            FeedStatsReporter.reportPageDuration("video", languageText, lastTime, NewsPrefs.getNewsCountry(context), NewsPrefs.getLang(context));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here pairs with unregistering in onDetach, so events arrive only while
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsEvent newsEvent) {
        // Reacts only to event id 303043, and only when this fragment's category is the selected
        // video category and its views exist; it then scrolls to the top and starts a refresh.
        if (303043 == newsEvent.eventId && ContentSettings.getVideoCatesSelectId(context) == categoryId && refreshLayout != null && recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }
}
