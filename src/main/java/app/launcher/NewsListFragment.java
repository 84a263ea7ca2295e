/*
 * Shows one channel's news list in a pull-to-refresh list backed by NewsAdapter. initData reads
 * the channel id, label and an optional ready-made page from the arguments. initExceptionView
 * shows that page, or the newest stored page for the channel, and then usually starts a refresh.
 * requestPage asks NewsApi for load type 0, which replaces the list, or load type 1, which appends
 * to it. Load-more first tries stored pages other than primaryId and only goes to the network when
 * they add nothing new. The fragment registers with EventBus in onAttach and unregisters in
 * onDetach, so events arrive only while it is attached.
 */
package app.launcher;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velsania.incubator.news.buzz.widget.ClassicsFooter;
import com.velsania.incubator.news.buzz.widget.ClassicsHeader;
import com.velsania.incubator.news.home.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Buzz list
 */

public class NewsListFragment extends BaseCommonFragment implements NewsAdapter.OnLoadMoreListener {
    private NewsAdapter adapter;
    private ChannelRequest request;

    private int channelId;
    private String text;
    /**
     * Page to show before the network answers. It is set from the arguments, cleared after
     * initExceptionView uses it, and overwritten by every successful network response.
     */
    private NewsPageResponse cachedData;
    private Activity activity;
    private NewsListRepository dataSource;
    /**
     * Primary id of the last page applied through applyPageData. Load-more asks storage for pages
     * other than this one.
     */
    private long primaryId;

    private Resources resources;

    /*
    * new fragment
    * */
    public static NewsListFragment newInstance(int id, String text, NewsPageResponse dataSource) {
        // initData reads back the keys "id" and "text" and the response class name, so the two
        // methods must use the same keys.
        Bundle bundle = new Bundle();
        NewsListFragment fragment = new NewsListFragment();
        bundle.putInt("id",id);
        bundle.putString("text",text);
        bundle.putSerializable(NewsPageResponse.class.getName(), dataSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws.
        activity = (Activity) context;
        // Paired with the unregister in onDetach. Without that unregister the bus would keep
        // delivering events to a detached fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setupContent(View contentView) {
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        Bundle bundle=getArguments();
        if (bundle != null) {
            // Without arguments the channel id stays 0 and text stays null.
            channelId = bundle.getInt("id");
            text = bundle.getString("text");
            cachedData = (NewsPageResponse) bundle.getSerializable(NewsPageResponse.class.getName());
        }
        // Both callbacks store the given Resources in the field. The adapter built below receives
        // whatever the field holds at that moment.
        LocaleManager.getInstance().applyLocale(context, new LocaleManager.LocaleCallback() {
            @Override
            public void onApplied(Resources resources) {
                NewsListFragment.this.resources = resources;
            }

            @Override
            public void onFallback(Resources resources) {
                NewsListFragment.this.resources = resources;
            }
        });
        dataSource = new NewsListRepository(getActivity());
        // Stats label of the form "list_<tab>_<text>". For example, tab "home" and text "Sports"
        // give "list_home_Sports".
        String stats_source = "list_"+ContentSettings.getHomeTabName(activity)+"_"+this.text;
        adapter = new NewsAdapter(activity, channelId, stats_source,resources);
        recyclerView.setAdapter(adapter);
        initExceptionView();
        // Clears any click listeners the adapter holds before this fragment attaches itself as the
        // load-more listener.
        adapter.clearClickListener();
        adapter.setLoadMoreListener(this);
    }

    protected void initExceptionView() {
        // With no page from the arguments, the list is filled from stored pages for this channel.
        if (cachedData == null) {
            dataSource.queryNewsListBaseBeanList(new NewsListRepository.EmptyNewsListCallback() {
                @Override
                public void queryNewsListBaseBeanList(List<NewsPageResponse> newsPageResponseList) {
                    super.queryNewsListBaseBeanList(newsPageResponseList);
                    if(newsPageResponseList != null && newsPageResponseList.size() != 0){
                        // The last page in the returned list is taken as the one to show.
                        NewsPageResponse response =  newsPageResponseList.get( newsPageResponseList.size()-1);
                        if(response == null){
                            return;
                        }
                        applyPageData(response);
                    }
                    // The refresh runs even when storage returned no pages. It is skipped only
                    // when the last stored page is null.
                    refreshLayout.autoRefresh();

                }
            }, channelId) ;
        } else {
            applyPageData(cachedData);
            // A page not marked as first-get data is refreshed at once. cachedData is then
            // cleared, so a later call reads from storage instead.
            if(!cachedData.isFirstGetData())refreshLayout.autoRefresh();
            cachedData = null;
        }
    }

    private void applyPageData(NewsPageResponse response) {
        // The request id goes into name first, because setAllData tags the adapter with name.
        name = response.getRequestId();
        setAllData(response.getNewsList(),response.getTopList(),response.getPromotionList());
        hideOutlineView();
        // Lets the scroll listener ask for more items again.
        scrollListener.setLoading(false);
        primaryId = response.getPrimaryId();
    }

    @Override
    protected void loadData() {
        if (adapter == null) return;
        // The first page is requested only when the list is empty, so returning to a filled list
        // sends no request.
        if (adapter.getItemCount() <= 0) {
            requestPage(0);
        }
    }

    @Override
    protected void onReload() {
        // Swaps the error view back to the loading outline before starting the refresh and a
        // load-type-0 request.
        hideExceptionView();
        showOutlineView();
        refreshLayout.autoRefresh();
        requestPage(0);
    }

    @Override
    protected void onRefreshEvent(RefreshLayout event) {
        requestPage(0);
    }

    @Override
    protected void onLoadMoreEvent(RefreshLayout event) {
        // Load-more first looks in storage for pages other than the one whose primary id is held
        // in primaryId.
        dataSource.queryNewsListBaseBeanListExceptId(primaryId, new NewsListRepository.EmptyNewsListCallback() {
            @Override
            public void queryNewsListBaseBeanListExceptId(List<NewsPageResponse> newsPageResponseList) {
                super.queryNewsListBaseBeanList(newsPageResponseList);
                // Storage has nothing, so the next page comes from the network.
                if(newsPageResponseList == null || newsPageResponseList.size() == 0){
                    //加载更多load 请求网络数据
                    requestPage(1);
                }else{
                    refreshLayout.finishLoadMore();
                    List<NewsBase>newsBaseList = new ArrayList<>();
                    for(NewsPageResponse response :newsPageResponseList){
                        // A page with no news is skipped.
                        if(response.getNewsList() == null || response.getNewsList().size() == 0){
                            continue;
                        }else{
                            // A page is added whole when at least one of its items is not yet in
                            // the adapter. When the adapter holds no item list, nothing is added,
                            // and the network is used below.
                            if(adapter.getItems() != null && !adapter.getItems().containsAll(response.getNewsList()) ){
                                newsBaseList.addAll(response.getNewsList());
                            }
                        }
                    }
                    // Every stored page was empty or already shown. For example, two stored pages
                    // already in the list give zero new items, which leads to a network request.
                    if(newsBaseList.size() == 0){
                        requestPage(1);
                    }else{
                        setNewData(newsBaseList);
                    }
                }
            }
        },channelId);
    }

    /**
     * 请求数据
     */
    private void requestPage(final int load_type) {
        // Each call replaces request. Callbacks use the load type passed to this call.
        request = new ChannelRequest();
        // Load type 0 replaces the list and scrolls to the top; any other value appends.
        request.setLoad(load_type);
        request.setChannel(channelId);
        if (context != null) {
            String lang = NewsPrefs.getLang(context);
            // The language is sent only when one is stored.
            if (!TextUtils.isEmpty(lang))
                request.setLang(lang);
        }
        NewsApi.getInstance(context).requestList(new NewsLoadListener<NewsPageResponse>() {
            @Override
            public void onFailure(NewsLoadResult<NewsPageResponse> result) {
                // Stops the spinner that matches this request: the refresh header for 0, the
                // load-more footer for any other type.
                if (load_type == 0) {
                    //刷新
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // The error view appears only when there is nothing to show. A failed load-more on
                // a filled list keeps the list as it is.
                if (adapter != null && adapter.getItemCount() <= 0) {
                    hideOutlineView();
                    showExceptionView();
                }
            }

            @Override
            public void onSuccess(NewsLoadResult<NewsPageResponse> result) {
                // A response without data returns before any spinner is stopped or the loading
                // flag is reset.
                if(result == null || result.data == null){
                    return;
                }
                name = result.requestId;
                // The response is kept, so a later initExceptionView call shows it without going
                // to storage.
                cachedData = result.data;
                // The host must be a HomeActivity for either branch. A non-empty campaign list is
                // applied, and an empty or missing one hides the campaigns.
                if(cachedData.getActivity_list()!=null && cachedData.getActivity_list().size()>0){
                    if(getActivity()!=null){
                        ((HomeActivity)getActivity()).applyCampaigns(cachedData.getActivity_list(),true);
                    }
                }else{
                    if(getActivity()!=null)((HomeActivity)getActivity()).hideCampaigns();
                }
                if (load_type == 0) {
                    // The tip reports how many items the refresh returned, and 0 when the list is
                    // missing.
                    showUpdateTips(result.data.getNewsList() == null ? 0 : result.data.getNewsList().size());

                    //刷新
                    refreshLayout.finishRefresh();
                    setAllData(result.data.getNewsList(),result.data.getTopList(),result.data.getPromotionList());
                    hideOutlineView();
                    // The error view is shown when the refresh left the adapter empty.
                    if (adapter != null && adapter.getItemCount() > 0) {
                        hideExceptionView();
                    } else {
                        showExceptionView();
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    // An empty or missing list on load-more appends nothing, but the footer is
                    // still finished above.
                    if (result.data.getNewsList() != null && result.data.getNewsList().size() != 0) {
                        setNewData(result.data.getNewsList());
                    }
                }
                // Reset on every successful response with data, for both load types.
                scrollListener.setLoading(false);
            }
        }, request);
    }

    private void showUpdateTips(int sumCount) {
        // Returns when the fragment is not attached, because the tip needs the context.
        if ( ! isAdded()) return;

        String language = NewsPrefs.getLang(context);
        String country = "";
        // Only "zh-tw" is split into language "zh" and country "TW". Any other language is used
        // with an empty country.
        if(language.equals("zh-tw")){
            language = "zh";
            country = "TW";
        }
        Locale mLocale = new Locale(language, country);

        String str = null;
        // From API 17 the localized text comes from a configuration context. Older builds use a
        // Resources built with the locale set in its configuration.
        if (Build.VERSION.SDK_INT >= 17) {
            Configuration configuration = new Configuration();
            configuration.setLocale(mLocale);
            Context configurationContext = context.createConfigurationContext(configuration);
            // A positive count formats the update tip with that number; zero uses the no-update
            // message.
            str = (sumCount > 0) ? (LocaleStrings.format(configurationContext, AppRes.StringIds.contents_ui__news_update_tips, sumCount)) : (LocaleStrings.getString(configurationContext, AppRes.StringIds.contents_ui__no_news_update_toast));
        } else {
            Configuration conf = new Configuration(context.getResources().getConfiguration());
            conf.locale = mLocale;
            Resources resources = new Resources(context.getAssets(), getResources().getDisplayMetrics(), conf);
            str = (sumCount > 0) ? (resources.getString(AppRes.StringIds.contents_ui__news_update_tips, sumCount)) : (resources.getString(AppRes.StringIds.contents_ui__no_news_update_toast));
        }
        showTip(str);
    }

    /**
     * Replaces the adapter's news, top and promotion lists under the current tag. The list scrolls
     * to the top even when the adapter is null.
     */
    private void setAllData(List<NewsBase> items,List<NewsBase> mTopList,List<NewsBase> promotionList) {
        if (adapter != null) {
            adapter.setTag(name);
            adapter.setData(items,mTopList,promotionList);
        }
        recyclerView.scrollToPosition(0);
    }
    /**
     * Appends to the adapter under the current tag without scrolling.
     */
    private void setNewData(List<NewsBase> items) {
        if (adapter != null) {
            adapter.setTag(name);
            adapter.addData(items);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (context != null){
            // Logs time on page from lastTime, together with the stored country and language, each
            // time the fragment pauses.
            FeedStatsReporter.logPageStay("buzz", text, lastTime, NewsPrefs.getNewsCountry(context), NewsPrefs.getLang(context));
        }
    }

    @Override
    public void loadMore() {
        // The adapter's load-more goes to the network directly and skips the stored-page check in
        // onLoadMoreEvent.
        requestPage(1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsEvent event) {
        switch (event.eventId) {
            case 303040:
                // Acts only when the selected category id equals this fragment's channel;
                // otherwise it returns.
                if(ContentSettings.getNewsCatesSelectId(context) != channelId) return;
                if(refreshLayout !=null && recyclerView != null){
                    recyclerView.scrollToPosition(0);
                    refreshLayout.autoRefresh();
                }
                break;
            case 303041:
                if(headerView != null){
                    ((ClassicsHeader)headerView).updateText(getContext());
                }
                if(footerView != null){
                    ((ClassicsFooter)footerView).updateText(getContext());
                }
                // After the header and footer texts are updated, the list is reloaded with load
                // type 0.
                requestPage(0);
                break;
            default:
                break;
        }
    }
}
