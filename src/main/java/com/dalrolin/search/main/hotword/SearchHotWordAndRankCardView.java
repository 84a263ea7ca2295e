/*
 * Shows either hot-word rank lists or a plain hot-word block inside one card. initView inflates
 * both views, requests hot words and wires their click handlers. refreshDisplay then uses
 * hasTopRank to choose one view and reports a matching degree of 9997 for ranks or 9999 for hot
 * words. While attached, a broadcast receiver rebinds rank categories when new rank data arrives
 * and falls back to hot words if the ranks cannot be shown. setOnMatchingDegreeChangedListener
 * must be called before refreshDisplay, which uses the listener without a null check.
 */
package com.dalrolin.search.main.hotword;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrolin.hotwordsearch.SearchHotWordsView;

import java.util.List;

import app.launcher.HotWordListener;
import app.launcher.SearchCard;
import app.launcher.RankItemListener;
import app.launcher.RankManager;
import app.launcher.ResourceIds;
import app.launcher.SearchEventLogger;
import app.launcher.SearchHelper;
import app.launcher.SearchLauncher;
import app.launcher.SessionInfo;
import app.launcher.StatsConfig;

import org.ralmeno.hotwordrank.view.SearchHotWordRankView;
import org.solrirel.searchprotocol.lib.HWInfo;
import org.solrirel.searchprotocol.lib.model.TopRankCategory;
import org.solrirel.searchprotocol.lib.model.TopRankDetail;

public class SearchHotWordAndRankCardView extends FrameLayout implements SearchCard {

    private Context context;

    private SearchHotWordsView hotWordView;
    private SearchHotWordRankView rankView;

    /**
     * The click handlers read this field when clicked, so a later setFromSource call changes the
     * source they report.
     */
    private String fromSource;
    private SearchCard.MatchingDegreeListener matchingDegreeListener;
    /**
     * Holds the last bindCategories result; refreshDisplay, hasTopRank and the receiver all
     * overwrite or read it.
     */
    boolean hasRankData = false;

    public SearchHotWordAndRankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHotWordAndRankCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * initView runs from both constructors and wires both views, so it needs the inflated layout's
     * search_hot_word_view and search_top_rank_view ids.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, ResourceIds.Layout2.search_hot_word_card, this);
        setBackgroundColor(getResources().getColor(android.R.color.white));
        hotWordView = (SearchHotWordsView) findViewById(ResourceIds.Id.search_hot_word_view);
        rankView = (SearchHotWordRankView) findViewById(ResourceIds.Id.search_top_rank_view);
        rankView.setIsNestedScrollView(true);
        requestHotWords();
        initHotWordView(context);
        initRankView(context);
    }

    private void initRankView(Context context) {
        // When search is disabled, the rank view gets no click callback and no initial categories.
        if (!isHotWordEnabled()) return;
        StatsConfig.Builder.getInstance().setSourceName(fromSource).init(getContext());
        rankView.setHotWordRankCallback(new RankItemListener() {
            @Override
            public void onItemClick(TopRankDetail item, String categoryName, int rank) {
                // Items without text are ignored. A non-empty target URL takes precedence over the
                // text as the search input.
                if (item != null && !TextUtils.isEmpty(item.getText())) {
                    if (!TextUtils.isEmpty(item.getTargetUrl())) {
                        SearchLauncher.startSearchWithSource(getContext(), item.getTargetUrl(), fromSource, "hotword_rank");
                    } else {
                        SearchLauncher.startSearch(getContext(), item.getText(), fromSource, "hotword_rank");
                    }

                    SearchEventLogger.logTriggerEngineTab("ter_ranking_item", SessionInfo.get(context), categoryName, "ter_navigation_hotword_ranking", fromSource);
                }
            }

            @Override
            public void onScroll() {
            }
        });
        // Initial categories come from RankManager, while later refreshes read
        // SearchHelper.getTopRankCategories.
        List<TopRankCategory> categories = RankManager.getInstance(getContext()).getCategories("");
        if (categories != null && categories.size() > 0) {
            hasRankData = rankView.bindCategories(categories);
        }
    }

    private void initHotWordView(Context context) {
        hotWordView.setHotWordClickListener(new HotWordListener() {
            @Override
            public void onHotWordClicked(HWInfo item, int index) {
                SearchLauncher.startSearch(getContext(), item.txt, fromSource, "hotword");
                SearchEventLogger.logTriggerEngine("ter_hotword", SessionInfo.get(getContext()), "ter_navigation_hotword_block", fromSource);
            }

            @Override
            public void onAction() {
                SearchEventLogger.logNameSourceAlt("ter_refresh", "ter_navigation_hotword_block");
            }
        });
    }

    public boolean isHotWordEnabled() {
        return SearchHelper.getInstance(context).isSearchEnabled();
    }

    public boolean isRankEnabled() {
        return SearchHelper.getInstance(context).isSearchProviderEnabled();
    }

    public void refreshDisplay() {//判断是否有榜单数据，没有就显示热词
        // When hasTopRank returns true, the rank view is shown and 9997 is reported. Otherwise
        // showHotWords runs and 9999 is reported, even if the card ends up hidden for lack of
        // hints.
        if (hasTopRank()){
            hotWordView.setVisibility(GONE);
            if (hasRankData){
                rankView.setVisibility(VISIBLE);
                setVisibility(View.VISIBLE);
                matchingDegreeListener.onMatchingDegreeChanged(9997);
            }else {
                rankView.setVisibility(GONE);
                setVisibility(View.GONE);
                showHotWords();
                matchingDegreeListener.onMatchingDegreeChanged(9999);
            }
        }else {
            showHotWords();
            matchingDegreeListener.onMatchingDegreeChanged(9999);
        }
    }

    /**
     * With homepage hints present, the hot words load and the card shows. With none, the card is
     * hidden and a new request is sent, so a later refreshDisplay call can find them.
     */
    private void showHotWords() {
        rankView.setVisibility(GONE);
        hotWordView.setVisibility(VISIBLE);
        List<HWInfo> hwInfos = SearchHelper.getInstance(getContext()).getHints("homepage");
        if (hwInfos != null && hwInfos.size() > 0) {
            hotWordView.loadHotWords();
            hotWordView.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            SearchEventLogger.logNameSource("ter_hotword", "ter_navigation_hotword_block");
        } else {
            hotWordView.setVisibility(View.GONE);
            setVisibility(View.GONE);
            requestHotWords();
        }
    }

    private void requestHotWords() {
        SearchHelper.getInstance(getContext()).startSearch("");
    }

    /**
     * 初始化榜单数据，返回是否显示榜单
     */
    public boolean hasTopRank() {
        // Has a side effect: non-empty categories are rebound, which overwrites hasRankData. It
        // returns true only when the hot-word switch is on, isRankEnabled is false and the
        // categories are non-empty and bind successfully. For example, 3 categories that bind,
        // with search enabled and the provider disabled, give true.
        boolean hasHotwordRank;
        List<TopRankCategory> categories = SearchHelper.getInstance(getContext()).getTopRankCategories("");
        hasHotwordRank = categories != null && categories.size() > 0;
        if (categories != null && categories.size() > 0) {
            hasRankData = rankView.bindCategories(categories);
        }
        return isHotWordEnabled() && !isRankEnabled() && hasRankData && hasHotwordRank;
    }

    public void setFromSource(String source) {
        fromSource = source;
    }

    @Override
    public void setOnMatchingDegreeChangedListener(SearchCard.MatchingDegreeListener listener) {
        this.matchingDegreeListener = listener;
    }

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow; those calls must
     * stay paired, because unregisterReceiver throws IllegalArgumentException for a receiver that
     * is not registered.
     */
    private void registerLocalReceiver() {
        // 注册本地广播监听，监听榜单数据的更新
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("search_local_broadcast");
        context.registerReceiver(localReceiver, intentFilter);
    }

    private void unregisterLocalReceiver() {
        context.unregisterReceiver(localReceiver);
    }

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(intent.getAction(), "search_local_broadcast")) {
                return;
            }
            String searchBroadcastType = intent.getStringExtra("search_local_broadcast");
            boolean isSearchInit = intent.getBooleanExtra("search_broadcast_init", false);
            boolean isSearchSucess = intent.getBooleanExtra("search_broadcast_request_and_parse_success", false);
            // Init broadcasts and failed request-or-parse results carry no usable rank data, so
            // they are ignored.
            if (isSearchInit || !isSearchSucess) {
                return;
            }
            if (TextUtils.equals(searchBroadcastType, "search_broadcast_type_top_rank")) {
                List<TopRankCategory> categories = SearchHelper.getInstance(SearchHotWordAndRankCardView.this.context).getTopRankCategories("");
                if (categories == null) {
                    return;
                }
                // Rebinds only while the rank view is showing. A failed bind hides it, and if
                // hasTopRank, which binds once more, is still false, the card switches to hot
                // words.
                if (rankView != null && rankView.getVisibility() == View.VISIBLE) {
                    hasRankData = rankView.bindCategories(categories);
                    if (!hasRankData){
                        rankView.setVisibility(View.GONE);
                    }
                    if (!hasTopRank()) {
                        showHotWords();
                    }
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        // Registers before the superclass call, so updates are received from the moment of
        // attachment.
        registerLocalReceiver();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterLocalReceiver();
        super.onDetachedFromWindow();
    }
}
