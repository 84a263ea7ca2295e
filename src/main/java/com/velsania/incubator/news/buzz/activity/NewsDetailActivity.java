/*
 * Displays one news article in one of two web views and lets the reader switch between its durl
 * and ourl pages, with an optional quick-view guide that chooses between them. Around the page it
 * shows a share bar, tag chips, a related-stories list and a paged you-may-also-like list.
 * initData reads the article from the intent and hands it to openNews, which fires the detail and
 * recommendation requests, sets up the title-bar toggle, resolves which url to load and resets the
 * scroll position. The fields news and currentUrl are shared state. Load callbacks, the toggle and
 * the page callbacks all read or replace them, and a tap in either list swaps in a new article
 * through openNews. onPause turns the page timing and the inherited stay time into stats reports.
 */
package com.velsania.incubator.news.buzz.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsania.incubator.news.base.BaseActivity;
import com.velsania.incubator.news.buzz.widget.ClassicsFooter;
import org.solrirel.searchbrowser.widget.FasterProgressBar;
import com.dalrolin.project_xal.launcher.lorvovia.widget.FlowLayout;
import com.velsania.incubator.news.buzz.widget.NewsDetailOutlineView;
import com.velsania.incubator.news.buzz.widget.NewsDetailQuickViewGuideLayout;
import com.velsania.incubator.news.buzz.widget.NewsWebView;
import com.velsania.incubator.news.buzz.widget.TitleBar;
import com.velsania.incubator.news.photo.widget.recycle.WrapContentLinearLayoutManager;
import com.velsania.incubator.news.photo.widget.share.ShareLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Locale;

import app.launcher.AppRes;
import app.launcher.CardViewCreator;
import app.launcher.CommonUtils;
import app.launcher.ContentSettings;
import androidx.core.content.ContextCompat;
import app.launcher.ActionDispatcher;
import app.launcher.CallbackRegistry;
import app.launcher.ChannelRequest;
import app.launcher.ContentConfigManager;
import app.launcher.DividerItemDecoration;
import androidx.recyclerview.widget.SimpleItemAnimator;
import app.launcher.KeyValueCache;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.launcher.NewsLoadListener;
import app.launcher.NewsLoadResult;
import app.launcher.LocaleManager;
import app.launcher.LocaleStrings;
import app.launcher.NewsAdapter;
import app.launcher.NewsApi;
import app.launcher.NewsBase;
import app.launcher.NewsDetailResponse;
import app.launcher.NewsItem;
import app.launcher.NewsPageResponse;
import app.launcher.NewsPrefs;
import app.launcher.PreferenceUtils;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import app.launcher.ShareIntentUtils;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import app.launcher.FeedStatsReporter;
import app.launcher.TextLink;
import app.launcher.TextRequester;
import app.launcher.VideoPlayerManager;
import app.launcher.ViewEventFilter;
import app.launcher.ViewUtils;

/**
 * Nearly every method works on the news and currentUrl fields, and openNews replaces both whenever
 * another article is chosen from a list.
 */
public class NewsDetailActivity extends BaseActivity {
    private FrameLayout rootLayout;
    private TitleBar titleBar;
    private RecyclerView relatedRecycler;
    private RecyclerView youMayAlsoLikeRecycler;
    private NewsAdapter youMayAlsoLikeAdapter;
    private NewsWebView webView;
    private NewsWebView otherWebView;
    private LinearLayout contentContainer;
    private LinearLayout otherWebViewContainer;
    private LinearLayout webViewContainer;
    private NewsDetailOutlineView outlineView;
    private FasterProgressBar progressBar;
    private FasterProgressBar otherProgressBar;
    private NestedScrollView scrollView;
    private NewsDetailQuickViewGuideLayout quickViewGuide;
    /**
     * The article on screen. loadCurrentUrl, resolveUrlMode and the title-bar toggle read it
     * directly, so they depend on openNews having stored a non-null item first.
     */
    private NewsItem news;
    /**
     * Holds either the article's durl or its ourl. The toggle and the page callbacks compare it
     * with both to tell which page is currently loaded.
     */
    private String currentUrl;
    /**
     * Copied from the saved quick_view preference each time resolveUrlMode runs.
     */
    private boolean quickViewEnabled;
    private TextView moreRcmdTitle;
    private TextView cardMoreRcmdTitle;
    private LinearLayout recommendContainer;
    private LinearLayout relatedContainer;
    private ShareLayout shareLayout;
    private Resources resources;
    private FlowLayout tagLayout;
    /**
     * Set to true only when resolveUrlMode opens durl because of the saved preference. onPause
     * uses it to label the detail report "quicky" instead of "source".
     */
    private boolean inQuickView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set to the elapsed-realtime clock when a page starts or finishes, and reset to 0 in
     * onResume. onPause turns it into a duration only when it is positive.
     */
    private long pageStartTime;
    /**
     * Milliseconds between the inherited stayTime and the moment the main web view finished or
     * failed loading the current url.
     */
    private long loadDuration;
    /**
     * Taken from the intent extra "id" and defaulting to 0. It is passed to the recommendation
     * request and to both list adapters.
     */
    private int channelId;
    /**
     * Bound to the main looper, so work posted from network callbacks and the delayed guide
     * message both run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Quick-view guide timed out, load the current url.
                case 17:
                    // resolveUrlMode queues this message 3000 ms after showing the guide. Because
                    // loadCurrentUrl ends by removing it, a manual choice or this fallback loads
                    // the page at most once per guide.
                    loadCurrentUrl();
                    break;
            }
        }
    };
    /**
     * Handles the guide's open button by switching to durl, showing the slow-view toggle icon and
     * enabling load-more. It loads through loadCurrentUrl, which also cancels the pending guide
     * timeout.
     */
    private View.OnClickListener quickViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppRes.ContentId.btn_open_quick_view) {
                currentUrl = news.getDurl();
                titleBar.setThirdMenuVisible(true);
                titleBar.setThirdMenuImageResource(AppRes.Drawables.contents_ui_switch_to_slow_view_icon);
                refreshLayout.setEnableLoadMore(true);
                loadCurrentUrl();
                if (quickViewGuide.isQuickViewEnabled()) {
                    // The preference is saved only when the guide's own option is on. Once it is
                    // saved as true, later calls to resolveUrlMode skip the guide and open durl
                    // directly.
                    PreferenceUtils.putBoolean(NewsDetailActivity.this, "contentsdk", "quick_view", true);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return AppRes.ContentLayout.contents_ui_activity_news_detail;
    }

    @SuppressLint("NewApi")
    @Override
    public void initViews() {
        initStatusBar();
        shareLayout = findViewById(AppRes.ContentId.share_layout);
        rootLayout = findViewById(AppRes.ContentId.news_detail_root);
        refreshLayout = findViewById(AppRes.ContentId.content_ui_common_smartlayout);
        scrollView = findViewById(AppRes.ContentId.content_ui_news_detail_nestedscrollview);
        relatedContainer = findViewById(AppRes.ContentId.contents_ui_news_detail_relative_llyt);
        recommendContainer = findViewById(AppRes.ContentId.contents_ui_news_detail_recommend_llyt);
        tagLayout = findViewById(AppRes.ContentId.content_ui_news_detail_flowlayout);
        quickViewGuide = findViewById(AppRes.ContentId.news_detail_layout_quick_view_guide);
        contentContainer = findViewById(AppRes.ContentId.content_ui_news_detail_container);
        titleBar = findViewById(AppRes.ContentId.title_bar);
        progressBar = findViewById(AppRes.ContentId.content_ui_news_detail_progress);
        webViewContainer = findViewById(AppRes.ContentId.content_ui_news_detail_webview_container);
        otherWebViewContainer = findViewById(AppRes.ContentId.content_ui_news_detail_other_webview_container);
        otherProgressBar = findViewById(AppRes.ContentId.content_ui_news_detail_other_progress);
        moreRcmdTitle = findViewById(AppRes.ContentId.more_rcmd_news_title);
        cardMoreRcmdTitle = findViewById(AppRes.ContentId.card_news_detail_more_rcmd_news_title);
        outlineView = findViewById(AppRes.ContentId.content_ui_news_detail_outlineview);
        // The list setup methods need their views found first, and setupYouMayAlsoLikeList
        // installs the footer on refreshLayout, so both run after the lookups above.
        setupRelatedList();
        setupYouMayAlsoLikeList();
        initWebViews();
        setupRefresh();
        // Runs last because it writes into the guide and title views found above.
        applyLocalizedText();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes initData's getIntent return the newly requested
        // article instead of the one the activity was first started with.
        setIntent(intent);
        initData();
    }

    /**
     * Sets the guide texts and the two list titles in the user's chosen content language rather
     * than the device language.
     */
    private void applyLocalizedText() {
        String language = NewsPrefs.getLang(this);
        // Locale takes a bare language code, so the "zh-tw" setting is split into the language
        // "zh" and the region "TW" before lookup.
        Locale locale = language.equals("zh-tw") ? new Locale("zh", "TW") : new Locale(language);
        // createConfigurationContext exists from API 17. Older builds instead construct a
        // Resources object whose configuration carries the overriding locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = new Configuration();
            config.setLocale(locale);
            Context localizedContext = createConfigurationContext(config);
            quickViewGuide.rememberMeText.setText(LocaleStrings.getString(localizedContext, AppRes.StringIds.news_ui__settings_remember_me));
            quickViewGuide.enableHintText.setText(LocaleStrings.getString(localizedContext, AppRes.StringIds.news_ui__quick_view_enable_hint));
            quickViewGuide.settingsHintText.setText(LocaleStrings.getString(localizedContext, AppRes.StringIds.news_ui__quick_view_settings_hint));
            quickViewGuide.openQuickViewButton.setText(LocaleStrings.getString(localizedContext, AppRes.StringIds.news_ui__quick_view_enable_btn_txt));
            moreRcmdTitle.setText(LocaleStrings.getString(localizedContext, AppRes.StringIds.news_ui__more_rcmd_news));
            cardMoreRcmdTitle.setText(LocaleStrings.getString(localizedContext, AppRes.StringIds.news_ui__news_detail_recommend_news));
        } else {
            // Copying the current configuration keeps the display settings, so only the locale
            // differs from the activity's own resources.
            Configuration fallbackConfiguration = new Configuration(getResources().getConfiguration());
            fallbackConfiguration.locale = locale;
            Resources localizedRes = new Resources(getAssets(), getResources().getDisplayMetrics(), fallbackConfiguration);
            quickViewGuide.rememberMeText.setText(localizedRes.getString(AppRes.StringIds.news_ui__settings_remember_me));
            quickViewGuide.enableHintText.setText(localizedRes.getString(AppRes.StringIds.news_ui__quick_view_enable_hint));
            quickViewGuide.settingsHintText.setText(localizedRes.getString(AppRes.StringIds.news_ui__quick_view_settings_hint));
            quickViewGuide.openQuickViewButton.setText(localizedRes.getString(AppRes.StringIds.news_ui__quick_view_enable_btn_txt));
            moreRcmdTitle.setText(localizedRes.getString(AppRes.StringIds.news_ui__more_rcmd_news));
            cardMoreRcmdTitle.setText(localizedRes.getString(AppRes.StringIds.news_ui__news_detail_recommend_news));
        }
    }

    /**
     * Shows the bottom share bar only when an article with both a title and a share url is
     * present.
     */
    private void setupShareBar() {
        LinearLayout bottomBar = findViewById(AppRes.ContentId.activity_news_picture_detail_bottom_ll);
        if (news == null || TextUtils.isEmpty(news.getTitle()) || TextUtils.isEmpty(news.getSurl())) {
            bottomBar.setVisibility(View.GONE);
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        View shareBtn = findViewById(AppRes.ContentId.btn_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNews(news);
                // Every tap on the share button also sends a content_share event.
                FeedStatsReporter.reportEvent("content_share", null, "news_detials", "default", null);
            }
        });
    }

    /**
     * Builds the share text as the title, the share url in brackets and a localized suffix, then
     * opens a chooser. For example, title "Rain" and surl "u" give "Rain [u] " followed by the
     * suffix.
     */
    private void shareNews(NewsItem item) {
        if (item == null) {
            return;
        }
        String title = item.getTitle();
        String shareUrl = item.getSurl();
        String language = NewsPrefs.getLang(activityContext);
        String shareText;
        // Uses the same language-to-Locale mapping and API-level split as applyLocalizedText.
        Locale locale = language.equals("zh-tw") ? new Locale("zh", "TW") : new Locale(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = new Configuration();
            config.setLocale(locale);
            Context localizedContext = activityContext.createConfigurationContext(config);
            shareText = title + " [" + shareUrl + "] " + LocaleStrings.getString(localizedContext, AppRes.StringIds.contents_ui__news_share);
        } else {
            Configuration fallbackConfiguration = new Configuration(activityContext.getResources().getConfiguration());
            fallbackConfiguration.locale = locale;
            Resources localizedRes = new Resources(activityContext.getAssets(), activityContext.getResources().getDisplayMetrics(), fallbackConfiguration);
            shareText = title + " [" + shareUrl + "] " + localizedRes.getString(AppRes.StringIds.contents_ui__news_share);
        }
        ShareIntentUtils.shareTextChooser(this, title, shareText);
    }

    private void setupRelatedList() {
        relatedRecycler = findViewById(AppRes.ContentId.content_ui_news_detail_recyleview);
        relatedRecycler.setHasFixedSize(true);
        ((SimpleItemAnimator) relatedRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        relatedRecycler.setLayoutManager(linearLayoutManager);
        relatedRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        // With nested scrolling off, the outer NestedScrollView scrolls the article and this list
        // as one page.
        relatedRecycler.setNestedScrollingEnabled(false);
    }

    private void setupYouMayAlsoLikeList() {
        youMayAlsoLikeRecycler = findViewById(AppRes.ContentId.content_ui_news_detail_relative_recyleview);
        youMayAlsoLikeRecycler.setHasFixedSize(true);
        // The footer is installed here because this list is the one that grows when load-more
        // fires.
        setRefreshFooter(refreshLayout, ContextCompat.getColor(activityContext, AppRes.Colors.white), ContextCompat.getColor(activityContext, AppRes.Colors.refresh_layout_title_color));
        ((SimpleItemAnimator) youMayAlsoLikeRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        youMayAlsoLikeRecycler.setLayoutManager(linearLayoutManager);
        youMayAlsoLikeRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        youMayAlsoLikeRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void setRefreshFooter(SmartRefreshLayout smartRefreshLayout, int bgColor, int indicatorColor) {
        if (smartRefreshLayout == null) {
            return;
        }
        // SpinnerStyle.Translate makes the footer move up together with the content while loading.
        RefreshFooter footer = new ClassicsFooter(smartRefreshLayout.getContext()).setSpinnerStyle(SpinnerStyle.Translate);
        footer.setPrimaryColors(bgColor, indicatorColor);
        smartRefreshLayout.setRefreshFooter(footer);
    }

    private void setupRefresh() {
        // The share layout is collapsed to zero height, although updateShareInfo still fills in
        // its data.
        ViewUtils.setLayoutHeight(this.shareLayout, 0);
        // Pull-to-refresh is off, and onRefresh is empty. Only load-more is used, and it fetches
        // the next recommendation page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this).setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, news stays null. openNews then does nothing, and
            // setupShareBar hides the bottom bar.
            news = (NewsItem) intent.getSerializableExtra(NewsItem.class.getName());
            channelId = intent.getIntExtra("id", 0);
        }
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both outcomes store the Resources object that the list adapters and the GDPR toast
        // receive.
        LocaleManager.getInstance().applyLocale(activityContext, new LocaleManager.LocaleCallback() {
            @Override
            public void onApplied(Resources resources) {
                NewsDetailActivity.this.resources = resources;
            }

            @Override
            public void onFallback(Resources resources) {
                NewsDetailActivity.this.resources = resources;
            }
        });
        // openNews must run before setupShareBar, because the share bar checks the article that
        // openNews stores.
        openNews(news);
        setupShareBar();
        CommonUtils.showGdprToast(this, resources);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each load-more request fetches one more page, which showYouMayAlsoLike appends to the
        // existing adapter.
        this.loadRecommendList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    /**
     * Copies the article's title, share url, id and type into the share layout. A null item leaves
     * it unchanged.
     */
    private void updateShareInfo(NewsItem newsItem) {
        if (newsItem == null) {
            return;
        }
        shareLayout.setShareInfo(newsItem.getTitle(), newsItem.getSurl(), newsItem.getId(), newsItem.getType());
    }

    /**
     * Requests the article's detail by id to get its tags and related stories. A failure, a null
     * result or null data hides recommendContainer, which holds the related-stories list.
     */
    private void loadDetailExtras() {
        if (news == null) {
            recommendContainer.setVisibility(View.GONE);
            relatedContainer.setVisibility(View.GONE);
            return;
        }
        NewsApi.getInstance(this).requestDetail(new NewsLoadListener<NewsDetailResponse>() {
            @Override
            public void onFailure(NewsLoadResult<NewsDetailResponse> result) {
                recommendContainer.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(final NewsLoadResult<NewsDetailResponse> result) {
                if (result == null) {
                    recommendContainer.setVisibility(View.GONE);
                    return;
                }
                if (result.data == null) {
                    recommendContainer.setVisibility(View.GONE);
                    return;
                }
                // Posting through the main-looper handler makes the tags and the list render on
                // the UI thread, whichever thread delivers the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        renderTags(result.data.getTags());
                        showRelatedStories(result.data.getRelated());
                    }
                });
            }
        }, news.getId());
    }

    /**
     * Shows the outline placeholder, hides the guide and loads currentUrl. When currentUrl is
     * empty it falls back to durl, with the toggle shown, or else to ourl, with the toggle hidden.
     */
    private void loadCurrentUrl() {
        outlineView.setVisibility(View.VISIBLE);
        quickViewGuide.setVisibility(View.GONE);
        if (TextUtils.isEmpty(currentUrl) && news != null) {
            if (!TextUtils.isEmpty(news.getDurl())) {
                currentUrl = news.getDurl();
                titleBar.setThirdMenuVisible(true);
            } else {
                currentUrl = news.getOurl();
                titleBar.setThirdMenuVisible(false);
            }
        }
        updateWebViewLayout();
        // This check can change is_third, so it must run before the is_third test below that picks
        // the web view.
        checkThirdPartyUrl(currentUrl);
        // When is_third is 0 the page goes to the main web view, whose client tracks timing and
        // the content container. Any other value sends it to the other web view, which only drives
        // its own progress bar.
        if (news.getIs_third() == 0) {
            showMainWebView();
            webView.loadUrl(currentUrl);
        } else {
            webViewContainer.setVisibility(View.GONE);
            otherWebViewContainer.setVisibility(View.VISIBLE);
            otherWebView.loadUrl(currentUrl);
        }
        // Removing the pending message 17 stops the guide timeout from reloading the page after a
        // url has already been loaded.
        cancelLoadTimeout();
    }

    /**
     * Marks the article as third-party when the url starts with a fixed prefix. The flag is stored
     * on the item and nothing here sets it back to 0.
     */
    private void checkThirdPartyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://shortlink.example")) {
            news.setIs_third(1);
        }
    }

    private void showMainWebView() {
        otherWebViewContainer.setVisibility(View.GONE);
        webViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Decides which url opens first. When exactly one of durl and ourl is set, the else branch
     * loads that url. When both are empty, neither branch loads anything. When both are set and
     * equal, durl loads with no toggle or extras. When both are
     * set and differ, the saved quick_view preference chooses between opening durl at once and
     * showing the guide.
     */
    private void resolveUrlMode() {
        // Starts with the main container visible. loadCurrentUrl may switch to the other container
        // afterwards.
        showMainWebView();
        String surl = news.getDurl();
        String ourl = news.getOurl();
        quickViewEnabled = PreferenceUtils.getBoolean(this, "contentsdk", "quick_view", false);
        // True when both urls are empty or both are set. For durl "a" and an empty ourl, the else
        // branch sets currentUrl to "", and loadCurrentUrl's empty check then substitutes durl.
        if (TextUtils.isEmpty(surl) == TextUtils.isEmpty(ourl)) {
            if (!TextUtils.isEmpty(surl) && !TextUtils.isEmpty(ourl)) {
                if (surl.equals(ourl)) {
                    // In this case there is nothing to toggle between, so the toggle, load-more
                    // and both lists are turned off.
                    inQuickView = false;
                    currentUrl = news.getDurl();
                    loadCurrentUrl();
                    titleBar.setThirdMenuVisible(false);
                    refreshLayout.setEnableLoadMore(false);
                    recommendContainer.setVisibility(View.GONE);
                    relatedContainer.setVisibility(View.GONE);
                } else {
                    // Both urls present and they differ
                    titleBar.setThirdMenuVisible(true);
                    if (quickViewEnabled) {
                        inQuickView = true;
                        currentUrl = news.getDurl();
                        quickViewGuide.setVisibility(View.GONE);
                        titleBar.setThirdMenuImageResource(AppRes.Drawables.contents_ui_switch_to_slow_view_icon);
                        // loadDurlContent either loads durl straight away or first fetches its
                        // text and renders it as HTML.
                        loadDurlContent();
                        refreshLayout.setEnableLoadMore(true);
                        recommendContainer.setVisibility(View.VISIBLE);
                        relatedContainer.setVisibility(View.VISIBLE);
                    } else {
                        inQuickView = false;
                        quickViewGuide.setVisibility(View.VISIBLE);
                        quickViewGuide.setOnQuickViewEnableMenuClickListener(quickViewClickListener);
                        // ourl is staged as the url to load, and the delayed message 17 loads it
                        // after 3000 ms unless the guide's button switches to durl first.
                        currentUrl = news.getOurl();
                        refreshLayout.setEnableLoadMore(false);
                        handler.sendEmptyMessageDelayed(17, 3000L);
                        recommendContainer.setVisibility(View.GONE);
                        relatedContainer.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            currentUrl = news.getOurl();
            loadCurrentUrl();
            titleBar.setThirdMenuVisible(false);
            refreshLayout.setEnableLoadMore(false);
            recommendContainer.setVisibility(View.GONE);
            relatedContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any tags from a previous article before building the new ones, so an empty or null
     * list leaves no tags on screen.
     */
    private void renderTags(List<TextLink> tags) {
        int childCount = tagLayout.getChildCount();
        if (childCount != 0) {
            tagLayout.removeAllViews();
        }
        if (tags == null || tags.size() == 0) {
            return;
        }
        // Tags that are null or have an empty url are skipped. Each chip keeps its TextLink as the
        // view tag, and the click handler reads it back from there.
        for (TextLink textLink : tags) {
            if (textLink == null) {
                continue;
            }
            String url = textLink.getUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            TextView tagView = (TextView) LayoutInflater.from(activityContext).inflate(AppRes.ContentLayout.contents_ui_layout_news_tag, tagLayout, false);
            tagView.setText(textLink.getText());
            tagView.setTag(textLink);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextLink textLink = (TextLink) v.getTag();
                    if (textLink != null) {
                        String url = textLink.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            // The tag's url is handed to ActionDispatcher and the tap is reported
                            // as a details_tag event.
                            ActionDispatcher.getInstance().dispatch(NewsDetailActivity.this, url);
                            FeedStatsReporter.reportEvent("details_tag", null, "details", url, null);
                        }
                    }
                }
            });
            tagLayout.addView(tagView);
        }
    }

    /**
     * Requests one page of the current channel, adding the language only when one is set. Every
     * path ends in finishLoadMore, directly or through showYouMayAlsoLike, so the footer always
     * stops loading.
     */
    private void loadRecommendList() {
        ChannelRequest request = new ChannelRequest();
        request.setLoad(1);
        request.setChannel(channelId);
        String language = NewsPrefs.getLang(this);
        if (!TextUtils.isEmpty(language)) {
            request.setLang(language);
        }
        NewsApi.getInstance(this).requestList(new NewsLoadListener<NewsPageResponse>() {
            @Override
            public void onSuccess(NewsLoadResult<NewsPageResponse> result) {
                if (result == null || result.data == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // relatedContainer holds the you-may-also-like list. A successful page makes it
                // visible, and a failure hides it.
                relatedContainer.setVisibility(View.VISIBLE);
                showYouMayAlsoLike(result.data.getNewsList());
            }

            @Override
            public void onFailure(NewsLoadResult<NewsPageResponse> result) {
                relatedContainer.setVisibility(View.GONE);
                refreshLayout.finishLoadMore();
            }
        }, request);
    }

    /**
     * An empty page only stops the footer. Otherwise the adapter is created on the first page and
     * reused, so later pages are appended to the list.
     */
    private void showYouMayAlsoLike(List<NewsBase> newsList) {
        if (newsList == null || newsList.size() == 0) {
            refreshLayout.finishLoadMore();
            return;
        }
        if (youMayAlsoLikeAdapter == null) {
            youMayAlsoLikeAdapter = new NewsAdapter(this, channelId, "you_may_also_like", resources);
            youMayAlsoLikeRecycler.setAdapter(youMayAlsoLikeAdapter);
            youMayAlsoLikeAdapter.setClickListener(new ViewEventFilter() {
                @Override
                public boolean onViewEvent(View view, int position) {
                    if (youMayAlsoLikeAdapter.getItems() == null) {
                        return true;
                    }
                    // The position is checked against the current item count, and only NewsItem
                    // entries open an article.
                    if (position < youMayAlsoLikeAdapter.getItems().size() && youMayAlsoLikeAdapter.getItems().get(position) instanceof NewsItem) {
                        news = (NewsItem) youMayAlsoLikeAdapter.getItems().get(position);
                        // Clearing the adapter makes the recommendation request started by
                        // openNews build a fresh list for the new article, instead of appending to
                        // the old one.
                        youMayAlsoLikeAdapter = null;
                        openNews(news);
                    }
                    return true;
                }
            });
        }
        youMayAlsoLikeAdapter.addData(newsList);
        refreshLayout.finishLoadMore();
        youMayAlsoLikeRecycler.requestLayout();
    }

    /**
     * Builds a new adapter every time, which replaces whatever related list was shown for the
     * previous article.
     */
    private void showRelatedStories(final List<? extends NewsBase> newsList) {
        if (newsList == null || newsList.size() == 0) {
            recommendContainer.setVisibility(View.GONE);
            return;
        }
        NewsAdapter adapter = new NewsAdapter(this, channelId, false, "related_stories", resources);
        adapter.setData(newsList, null, null);
        relatedRecycler.setAdapter(adapter);
        adapter.setClickListener(new ViewEventFilter() {
            @Override
            public boolean onViewEvent(View view, int position) {
                // The position is checked against the captured list, and only NewsItem entries
                // open an article.
                if (position < newsList.size() && newsList.get(position) instanceof NewsItem) {
                    news = (NewsItem) newsList.get(position);
                    openNews(news);
                    // The click stat is sent only when activityContext is set.
                    if (activityContext != null) {
                        FeedStatsReporter.reportNewsClick(String.valueOf(news.getId()),
                                "related_stories", "detail", "news",
                                news.getStats_ext_info(), news.getSource(), NewsPrefs.getNewsCountry(activityContext), NewsPrefs.getLang(activityContext));
                    }
                }
                return true;
            }
        });
        recommendContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter is stored into the field first, because each step after that reads the field.
     * Passing null leaves the current article as it is.
     */
    private void openNews(NewsItem news) {
        if (news != null) {
            this.news = news;
            // Fires the detail and recommendation requests before resolveUrlMode settles the url
            // and the visibility of the lists.
            updateQuickViewVisibility();
            setupTitleBar();
            resolveUrlMode();
            updateShareInfo(news);
            scrollToTop();
        }
    }

    /**
     * When durl is empty the toggle is hidden. When both urls are set and equal, both lists are
     * hidden. When both are set and differ, the detail extras and the first recommendation page
     * are requested.
     */
    private void updateQuickViewVisibility() {
        String surl = news.getDurl();
        String ourl = news.getOurl();
        if (TextUtils.isEmpty(surl) && TextUtils.isEmpty(surl)) {
            titleBar.setThirdMenuVisible(false);
        } else {
            if (!TextUtils.isEmpty(surl) && !TextUtils.isEmpty(ourl)) {
                if (surl.equals(ourl)) {
                    recommendContainer.setVisibility(View.GONE);
                    relatedContainer.setVisibility(View.GONE);
                } else {
                    // Both urls present and they differ
                    loadDetailExtras();
                    loadRecommendList();
                }
            }
        }
    }

    private void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * The title is set only when the source is non-empty, so an article without a source keeps the
     * previous title.
     */
    private void setupTitleBar() {
        if (!TextUtils.isEmpty(news.getSource())) {
            titleBar.setTitle(news.getSource());
        }
        titleBar.setThirdMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(currentUrl)) {
                    return;
                }
                // In durl mode, the toggle switches to ourl, hides the content container and
                // disables load-more. In ourl mode, it goes back through loadDurlContent. If
                // currentUrl matches neither url, it only scrolls to the top.
                if (news.getDurl().equals(currentUrl)) {
                    currentUrl = news.getOurl();
                    titleBar.setThirdMenuImageResource(AppRes.Drawables.contents_ui_switch_to_quick_view_icon);
                    loadCurrentUrl();
                    contentContainer.setVisibility(View.GONE);
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    if (news.getOurl().equals(currentUrl)) {
                        currentUrl = news.getDurl();
                        titleBar.setThirdMenuImageResource(AppRes.Drawables.contents_ui_switch_to_slow_view_icon);
                        loadDurlContent();
                        contentContainer.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                    }
                }
                scrollToTop();
            }
        });
    }

    /**
     * New match-parent, wrap-content params make the main web view measure its height again for
     * the newly loaded page.
     */
    private void updateWebViewLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (webView != null) {
            webView.setLayoutParams(lp);
        }
    }

    private void cancelLoadTimeout() {
        handler.removeMessages(17);
    }

    @Override
    public void onBackPressed() {
        prepareExit();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancels the guide timeout, clears KeyValueCache, which holds fetched durl text keyed by
        // url, and destroys both web views. Nulling the fields makes the null checks in
        // loadHtmlContent and in this method skip them afterwards.
        super.onDestroy();
        cancelLoadTimeout();
        KeyValueCache.clear();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (otherWebView != null) {
            otherWebView.destroy();
            otherWebView = null;
        }
    }

    @Override
    public void initListeners() {
    }

    /**
     * Each web view gets its own client pair, so page events update only that view's progress bar.
     */
    private void initWebViews() {
        otherWebView = findViewById(AppRes.ContentId.content_ui_news_detail_other_webview);
        webView = findViewById(AppRes.ContentId.content_ui_news_detail_webview);
        webView.setWebViewClient(new MainWebViewClient());
        webView.setWebChromeClient(new MainProgressClient());
        otherWebView.setWebViewClient(new OtherWebViewClient());
        otherWebView.setWebChromeClient(new OtherProgressClient());
        // RTL languages set both web views to right-to-left. Otherwise the whole root layout is
        // forced left-to-right.
        if (CommonUtils.isRtlLanguage(this)) {
            webView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            otherWebView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rootLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // Downloads started in the other web view are passed to an external app through
        // openInBrowser.
        otherWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                openInBrowser(url);
            }
        });
    }

    /**
     * Renders fetched durl text with the configured news-detail address as the base url, so
     * relative links and resources resolve against it.
     */
    private void loadHtmlContent(String htmlText) {
        if (webView != null) {
            String url = ContentConfigManager.getInstance().getNewsDetail();
            webView.loadDataWithBaseURL(url, htmlText, "text/html; charset=UTF-8", null, null);
        }
    }

    public class OtherProgressClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Once progress passes 30 percent, the outline placeholder is hidden, even if the page
            // has not finished yet.
            if (newProgress > 30) {
                outlineView.setVisibility(View.GONE);
            }
            otherProgressBar.getNormalProgressBar().setProgress(newProgress);
        }
    }

    public class MainProgressClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Once progress passes 30 percent, the outline placeholder is hidden for the main web
            // view too.
            if (newProgress > 30) {
                outlineView.setVisibility(View.GONE);
            }
            progressBar.getNormalProgressBar().setProgress(newProgress);
        }
    }

    public class MainWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, final WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The load time is recorded only while currentUrl is one of the article's two urls.
            if (currentUrl.equals(news.getDurl())) {
                long now = SystemClock.elapsedRealtime();
                loadDuration = now - stayTime;
            } else if (currentUrl.equals(news.getOurl())) {
                long now = SystemClock.elapsedRealtime();
                loadDuration = now - stayTime;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Restarting the clock when the page finishes means onPause reports the time since the
            // last finished page. For example, a finish at 5000 ms and a pause at 12000 ms report
            // 7000.
            pageStartTime = SystemClock.elapsedRealtime();
            progressBar.setVisibility(View.GONE);
            outlineView.setVisibility(View.GONE);
            if (news == null) {
                return;
            }
            // A finished durl page shows the content container with the tags and lists, and a
            // finished ourl page hides it.
            if (currentUrl.equals(news.getDurl())) {
                contentContainer.setVisibility(View.VISIBLE);
                updateWebViewLayout();
                long now = SystemClock.elapsedRealtime();
                loadDuration = now - stayTime;
            } else if (currentUrl.equals(news.getOurl())) {
                contentContainer.setVisibility(View.GONE);
                updateWebViewLayout();
                long now = SystemClock.elapsedRealtime();
                loadDuration = now - stayTime;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStartTime = SystemClock.elapsedRealtime();
            // The progress bar appears only for the article url itself, not for other pages the
            // view navigates to. pageStartTime, however, is reset for every page.
            if (!TextUtils.isEmpty(url) && url.equals(currentUrl)) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public class OtherWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            otherProgressBar.setVisibility(View.GONE);
            outlineView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // As in the main client, the bar appears only when the page being started is
            // currentUrl.
            if (!TextUtils.isEmpty(url) && url.equals(currentUrl)) {
                otherProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the url in an external app. Any failure to start one, such as
     * ActivityNotFoundException, is swallowed.
     */
    private void openInBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            // ignore this
        }
    }

    /**
     * Below API 17 durl is loaded as a normal page. Otherwise the progress bar and placeholder are
     * shown, then durl is loaded by url when KeyValueCache already has an entry for it, or its
     * text is fetched first.
     */
    private void loadDurlContent() {
        if (TextUtils.isEmpty(news.getDurl())) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            loadCurrentUrl();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            outlineView.setVisibility(View.VISIBLE);
            if (KeyValueCache.getEntries().containsKey(news.getDurl())) {
                loadCurrentUrl();
            } else {
                fetchDurlText();
            }
        }
    }

    private void fetchDurlText() {
        // A small starting value of 5 shows progress while the text request is pending.
        progressBar.getNormalProgressBar().setProgress(5);
        TextRequester.requestText(news.getDurl(), new NewsLoadListener<String>() {
            @Override
            public void onSuccess(NewsLoadResult<String> result) {
                // Empty text falls back to loading durl as a page. Non-empty text is cached under
                // durl and rendered as HTML.
                if (result == null || TextUtils.isEmpty(result.data)) {
                    loadCurrentUrl();
                } else {
                    KeyValueCache.put(news.getDurl(), result.data);
                    loadHtmlContent(result.data);
                }
            }

            @Override
            public void onFailure(NewsLoadResult<String> result) {
                // On failure nothing is loaded. The progress bar and the toggle are hidden.
                progressBar.setVisibility(View.GONE);
                titleBar.setThirdMenuVisible(false);
            }
        }, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the clock means onPause reports detail stats only if a page started or
        // finished after this resume.
        pageStartTime = 0l;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (news == null) {
            return;
        }
        VideoPlayerManager.getInstance().releaseAll("video_play_back");
        if (pageStartTime > 0l) {
            // pageStartTime is turned into an elapsed duration in place, so it must not be read as
            // a start time after this line.
            pageStartTime = SystemClock.elapsedRealtime() - pageStartTime;
            if (activityContext != null) {
                if (inQuickView) {
                    FeedStatsReporter.reportNewsDetail(String.valueOf(news.getId()), ContentSettings.getHomeTabName(this), "success", getScrollRatio(), loadDuration,
                            pageStartTime, news.getSource(), "news", "quicky", NewsPrefs.getNewsCountry(activityContext), NewsPrefs.getLang(activityContext));
                } else {
                    FeedStatsReporter.reportNewsDetail(String.valueOf(news.getId()), ContentSettings.getHomeTabName(this), "success", getScrollRatio(), loadDuration, pageStartTime,
                            news.getSource(), "news", "source", NewsPrefs.getNewsCountry(activityContext), NewsPrefs.getLang(activityContext));
                }
            }
        }
        // Uses the inherited stayTime. Any positive value is reported, and values above 10000 ms
        // also fire the CallbackRegistry.
        if (stayTime > 0L && activityContext != null) {
            if (stayTime > 10000) {
                CallbackRegistry.getInstance().fire();
            }
            FeedStatsReporter.reportStayTime("newsdetail", CardViewCreator.getCategory(news.getType()), stayTime, NewsPrefs.getNewsCountry(activityContext),
                    NewsPrefs.getLang(activityContext));
        }
    }

    /**
     * Scrolled distance relative to the web view height, capped at 1.
     */
    private float getScrollRatio() {
        // For example, a web view 2000 px high scrolled by 500 gives 0.25, and a scroll of 2500
        // gives 1. A zero height also returns 1, which avoids dividing by zero.
        float totalHeight = (float) webView.getHeight();
        float webHeight = (float) scrollView.getScrollY();
        if (webHeight > totalHeight) {
            return 1f;
        } else {
            if (totalHeight == 0) {
                return 1f;
            } else {
                return webHeight / totalHeight;
            }
        }
    }
}
