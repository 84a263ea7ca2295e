/*
 * Runs a search-and-browse screen made of an address bar with input, suggestion and before-input
 * panels, a horizontal channel list, a web view, a picks view that shows results for some channels
 * in place of a web page, and a shortcut menu. Searches come in through intent extras or through
 * address-bar, panel and voice callbacks; keyword searches go through loadSearchUrl, which either
 * hands the keyword to the picks view with a simulated progress bar driven by progressHandler, or
 * builds a search URL and loads it in the web view. The first load waits for the search service
 * connection, because onServiceReady supplies the engine list before loading. browserCallback
 * reacts to page events and records in urlTabIndexMap which channel each history URL belongs to,
 * so that back and forward navigation can restore the channel list. Vertical swipes and web view
 * scrolls animate the channel list's top margin in and out of view.
 */
package org.solrirel.searchbrowser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.launcher.GlobalPrefs;
import app.launcher.BookmarkJudgeCallback;
import app.launcher.BookmarkManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.launcher.BrowserUrlChecker;
import app.launcher.SearchPicksListener;
import app.launcher.ChannelAdapter;
import app.launcher.SearchChannelItem;
import app.launcher.ChannelNameProvider;
import app.launcher.ChannelResources.ChannelAnimations;
import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelStrings;
import app.launcher.ChannelResources.ChannelViewIds;
import app.launcher.Config;
import app.launcher.DefaultWebViewCallbacks;
import app.launcher.DiskCacheProvider;
import app.launcher.PageDownloadListener;
import app.launcher.Flags;
import app.launcher.ImageCacheProvider;
import app.launcher.Interpolators;
import app.launcher.NetworkUtils;
import app.launcher.IntPrefs;
import app.launcher.PageData;
import app.launcher.SearchCallbackMenu;
import app.launcher.SearchEventLogger2;
import app.launcher.SearchHistoryManager;
import app.launcher.SearchKeyDictionary;
import app.launcher.SearchMainUi;
import app.launcher.SearchMenuActions;
import app.launcher.SearchRequestBuilder;
import app.launcher.UrlCheckListener;
import app.launcher.SearchService;
import app.launcher.SearchServiceBinder;
import app.launcher.SearchSourceTracker;
import app.launcher.SearchStatistics;
import app.launcher.SearchStateDispatcher;
import app.launcher.SearchUtils;
import app.launcher.SearchViewFactory;
import app.launcher.ShareUtils;
import app.launcher.TaskExecutor;
import app.launcher.TaskManager;
import app.launcher.UiUtils;
import app.launcher.UrlNormalizer;
import app.launcher.UrlRedirector;
import app.launcher.WebViewResources.WebViewStrings;
import app.launcher.WebViewUtils;

import org.solrirel.libexportedwebview.webview.SolrirelWebView;
import org.solrirel.libexportedwebview.widgets.BrowserProgressBar;
import org.solrirel.searchbrowser.webview.NetworkLinkErrorView;
import org.solrirel.searchbrowser.widget.FasterProgressBar;
import org.solrirel.searchbrowser.widget.SearchBeforeInputView;
import org.solrirel.searchbrowser.widget.SearchNetworkAddressBar;
import org.solrirel.searchbrowser.widget.SearchSuggestionView;
import org.solrirel.searchbrowser.widget.ShortcutMenuBar;
import org.solrirel.searchbrowser.widget.SupaNetworkLinkErrorView;
import org.solrirel.searchbrowserbase.widget.SearchBasePicksView;
import org.solrirel.searchcommonui.activity.SearchBaseActivity;
import org.solrirel.searchcommonui.widget.HorizontalListView;
import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * Besides clicks, the activity takes callbacks from the address bar (setCallback), the
 * before-input, suggestion and shortcut views (setMainUI) and the picks view
 * (setISearchPicksListener), so most user actions arrive through the overridden interface methods
 * below.
 */
public class SearchBrowserTabBarActivitySearch extends SearchBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, SearchMainUi,ChannelNameProvider,
        SearchCallbackMenu, SearchMenuActions, SearchPicksListener {

    private static final String TAG = "SearchTabBarActivity";
    /**
     * Static, so it is shared by every instance of this activity; it stays null until the first
     * SSL error, when handleSslError creates it. The URL-check listener in onPageStarted reads it
     * to show the SSL message instead of the normal result.
     */
    public static List<String> sslErrorUrls;
    /**
     * Maps a history entry URL to the channel index it was loaded under, or to -1 for pages not
     * reached by a channel search. Only the first value stored for a URL is kept, because
     * onUpdateVisitedHistory puts only absent keys; getTabIndex reads it for back and forward
     * navigation.
     */
    private Map<String, Integer> urlTabIndexMap = new HashMap<>();
    private int unusedCounter = 0;
    /**
     * Channel index to record for the next history entry that is committed; -1 means the entry
     * does not belong to a channel search. parseIntent and loadSearchUrl set it, direct URL loads
     * set -1, and onPageFinished resets it to -1 once a load has committed.
     */
    private int pendingTabIndex = -1;
    /**
     * URL handed over by the intent; getStringExtra can leave it null, which the TextUtils.isEmpty
     * checks treat as empty. onUpdateVisitedHistory clears it after the first committed entry.
     */
    private String initialUrl = "";
    private PageData pageInfo;
    /**
     * Set in onPageStarted and cleared in onPageFinished; loadSearchUrl also clears it before a
     * new web load.
     */
    private boolean pageLoading;
    /**
     * True once onUpdateVisitedHistory has committed an entry for the current load; reset in
     * onPageStarted.
     */
    private boolean pageCommitted;
    /**
     * Last value from onProgressChanged; resetToWebPage reshows the progress bar only while this
     * is below 100.
     */
    private int loadProgress;
    /**
     * Set by onReceivedError and kept through later page start and finish callbacks, so the error
     * view stays up and the web view stays hidden until a refresh, a new load or onRefresh clears
     * it.
     */
    private boolean loadError;
    /**
     * Current query text; it may become null from the intent extra, and it is what resetToWebPage,
     * onReceivedTitle and onSearchCancel write back into the address bar.
     */
    private String searchKeyword = "";

    private UrlRedirector pageHelper;
    private SolrirelWebView webView = null;
    private BrowserProgressBar progressBar = null;
    private FasterProgressBar topProgressBar = null;
    private PageDownloadListener downloadListener;
    SearchNetworkAddressBar addressBar;
    private HorizontalListView channelListView;
    private List<SearchChannelItem> channelList = null;
    private ChannelAdapter channelAdapter;
    /**
     * Selected channel. It is passed to the address bar as a channel id and also used as a
     * position in channelList, which match only when the list holds every channel in order.
     */
    private int searchTypeIndex = 0;

    private LinearLayout picksContainer;
    private SearchBasePicksView picksView;

    private SupaNetworkLinkErrorView networkErrorView;

    private FrameLayout videoContainer;
    private View videoLoadingView;

    private boolean isFirstLaunch;
    private boolean isHomeOnly = false;
    /**
     * Simulated progress percentage for picks searches; loadSearchUrl resets it to 10 before each
     * run of message 99 ticks.
     */
    private int fakeProgress = 10;
    /**
     * URL of the latest onPageStarted; URL-check results for any other URL are treated as stale.
     */
    private String lastPageUrl = "";
    private String fromSource;
    private BookmarkManager bookmarkManager;

    /**
     * Empty until onServiceReady replaces it with the service's engine list.
     */
    List<SEInfo> searchEngineInfos = new ArrayList<>();
    private View rootView;
    private SearchBeforeInputView beforeInputView;
    private SearchSuggestionView suggestionView;
    private ShortcutMenuBar shortcutMenuBar;
    private View blackForegroundView;
    private FrameLayout urlCheckContent;
    private TextView urlCheckText, urlCheckPrevent;
    /**
     * Written by the global layout listener from registerLayoutListener.
     */
    private boolean keyboardVisible = false;
    /**
     * True while hideAnimator or showAnimator is updating the margin; the web view scroll listener
     * checks it so it does not restart hideAnimator in the middle of a run.
     */
    private boolean isAnimatingTopMargin;
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    /**
     * Limits the fantasy toast to one showing per activity instance; showFantasyToast also keeps a
     * persisted count.
     */
    private boolean fantasyToastShown = false;
    /**
     * The three touch-down values are captured on ACTION_DOWN and compared at ACTION_UP to decide
     * the swipe direction.
     */
    private float touchDownScrollY;
    private float touchDownX;
    private float touchDownY;
    private Fragment optionMenuFragment;

    /**
     * Built in a field initializer, so it uses the looper of the thread that constructs the
     * activity. Messages 0 and 1 do the same work: they hide the top bar, cancel pending 99 ticks
     * and show the picks container for a picks channel. Message 4 reports the search result for
     * the URL in msg.obj, and 99 is one simulated progress tick. Returning false lets
     * Handler.handleMessage run as well.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @SuppressLint("LongLogTag")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    topProgressBar.setVisibility(View.INVISIBLE);
                    progressHandler.removeMessages(99);
                    if (isChannelEnabled(searchTypeIndex) && picksContainer != null) {
                        picksContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    topProgressBar.setVisibility(View.INVISIBLE);
                    progressHandler.removeMessages(99);
                    if (isChannelEnabled(searchTypeIndex) && picksContainer != null) {
                        picksContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4: {
                    String url = (String) msg.obj;
                    // Message 4 is sent by onReceivedTitle with the current page URL.
                    reportSearchResult(url);
                }
                break;
                case 99:
                    // advance the simulated progress of the picks page
                    fakeProgress = fakeProgress + 10;
                    // Each 99 message adds 10 before the checks. Starting from 10, the value goes
                    // 20, 30 … 80 through the "<= 80" branch, each time re-sending 99 at once.
                    // Later values between 90 and 99 animate the bar up to that value and re-send
                    // 99. Once the value reaches 100, message 0 is sent 200 ms later.
                    if (fakeProgress > 80 && fakeProgress < 100) {
                        // Animates from the bar's current value up to fakeProgress, so the last
                        // stretch (90) moves smoothly.
                        ObjectAnimator tempProgress = ObjectAnimator.ofInt(topProgressBar,
                                "progress", fakeProgress);
                        tempProgress.setDuration(200);
                        tempProgress.setInterpolator(new DecelerateInterpolator());
                        tempProgress.start();
                        progressHandler.sendEmptyMessage(99);
                    } else if (fakeProgress <= 80) {
                        // Another 99 is queued only when a second tick chain is running, for
                        // example after a new loadSearchUrl. In that case every queued 99 is
                        // dropped and the bar restarts its 0-to-80 animation, and the single 99
                        // sent next keeps just one chain going.
                        if (progressHandler != null) {
                            if (progressHandler.hasMessages(99)) {
                                progressHandler.removeMessages(99);
                                topProgressBar.setVisibility(View.VISIBLE);
                                animateProgress(topProgressBar.getNormalProgressBar(), 80, 600);
                            }
                        }
                        progressHandler.sendEmptyMessage(99);
                    } else if (fakeProgress >= 100) {
                        if (progressHandler != null) {
                            progressHandler.removeMessages(99);
                            progressHandler.sendEmptyMessageDelayed(0, 200);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Receives page events from the web view; initWebView installs it with setBrowserCallback.
     */
    private DefaultWebViewCallbacks browserCallback = new DefaultWebViewCallbacks() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageLoading = true;
            pageInfo.setUrlAndIcon(url, favicon);
            pageInfo.title = UrlNormalizer.normalize(url);
            // A pending load error keeps the error view up; otherwise the error view and the picks
            // container are hidden as soon as a page starts.
            if (networkErrorView != null && !loadError) {
                networkErrorView.setVisibility(View.INVISIBLE);
                picksContainer.setVisibility(View.INVISIBLE);
            }

            // When SearchUtils.openWithTransition accepts the URL, the activity finishes and
            // returns here, so none of the state updates below run for that URL.
            if (SearchUtils.openWithTransition(SearchBrowserTabBarActivitySearch.this, url)) {
                finish();
                return;
            }

            if (webView != null && !loadError) {
                // The web view is shown only when a network is available; otherwise its visibility
                // is left as it was.
                if (NetworkUtils.isNetworkAvailable(SearchBrowserTabBarActivitySearch.this)) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
            showFantasyToast();
            if (shortcutMenuBar != null) {
                shortcutMenuBar.updateNavState(true, canGoBack(), canGoForward());
            }
            setSearchState(0);
            // onUpdateVisitedHistory sets this back to true, and onPageFinished needs it true to
            // clear pendingTabIndex.
            pageCommitted = false;
            judgeBookmark(url);

            // this is search block,it check all of the urls that display in
            // webview.
            if (Config.enableStats) {
                if (addressBar != null) {
                    addressBar.postSecurityState(0, true);
                }
                lastPageUrl = url;
                SearchSourceTracker tracker = SearchSourceTracker.getInstance(SearchBrowserTabBarActivitySearch.this);
                BrowserUrlChecker urlChecker = new BrowserUrlChecker(appContext);
                // The tracker's source fields are read into the builder here, before the reset
                // after the request, so the next page does not inherit this page's source.
                SearchRequestBuilder.of(appContext).setUrlChecker(urlChecker)
                        .setUrl(url).setSource(tracker.source).setSubSource(tracker.subSource)
                        .setSourceType(tracker.sourceType).setSourceDetail(tracker.sourceDetail)
                        .setForceCheck(true).setResultListener(new UrlCheckListener() {

                    @Override
                    public void onResult(String rUrl, int urlResult, boolean isCache) {
                        // An empty result URL carries no verdict; the bar shows safe only when the
                        // engine list is not visible.
                        if (TextUtils.isEmpty(rUrl)) {
                            if (addressBar != null) {
                                boolean safe = addressBar.getSearchEngineVisibility() != View.VISIBLE;
                                addressBar.postSafetyState(safe);
                            }
                            return;
                        }

                        // The keyword is swapped for its URL-encoded form before the comparison
                        // with lastPageUrl. For keyword "a b", URLEncoder turns the space into
                        // "+", so a result URL containing "a b" is compared as "a+b".
                        if (!TextUtils.isEmpty(searchKeyword) && rUrl.contains(searchKeyword)) {
                            String encodeKeyword = URLEncoder.encode(searchKeyword);
                            if (!TextUtils.isEmpty(encodeKeyword)) {
                                rUrl = rUrl.replace(searchKeyword, encodeKeyword);
                            }
                        }
                        // Only a result for the page that is still current changes the check
                        // panel. A URL that already had an SSL error gets type 2 with the SSL
                        // message; any other URL shows its result code.
                        if (TextUtils.equals(lastPageUrl, rUrl)) {
                            if (sslErrorUrls != null && sslErrorUrls.contains(lastPageUrl)) {
                                showUrlCheck(2, getString(WebViewStrings.ssl_dialog_error_message));
                            } else {
                                showUrlCheckType(urlResult);
                            }
                        } else {
                            if (addressBar != null) {
                                boolean safe = addressBar.getSearchEngineVisibility() != View.VISIBLE;
                                addressBar.postSafetyState(safe);
                            }
                        }
                    }

                    // A failed check marks security state 1 as not safe.
                    @Override
                    public void onError(String rUrl) {
                        if (addressBar != null) {
                            addressBar.postSecurityState(1, false);
                        }
                    }
                });
                SearchSourceTracker.getInstance(SearchBrowserTabBarActivitySearch.this).reset();
            } else {
                if (addressBar != null) {
                    addressBar.setSearchEngineVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // As in onPageStarted, a pending error keeps the error view showing.
            if (networkErrorView != null && !loadError) {
                networkErrorView.setVisibility(View.INVISIBLE);
            }
            // For a picks channel the web view stays hidden, because results are shown in the
            // picks view.
            if (webView != null && !loadError && !isChannelEnabled(searchTypeIndex)) {
                webView.setVisibility(View.VISIBLE);
            }
            // Once this load has committed its history entry, later entries such as links followed
            // from the results are recorded with -1 and so hide the channel list.
            if (pageCommitted && pageLoading) {
                pendingTabIndex = -1;
            }

            if (shortcutMenuBar != null) {
                shortcutMenuBar.updateNavState(false, canGoBack(), canGoForward());
            }

            // pageHelper is created on a background thread and only when the preference is on, so
            // it can still be null here.
            if (pageHelper != null) {
                pageHelper.applyRedirect(view);
            }

            pageLoading = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors whose failing URL contains the loopback address leave loadError and the views
            // as they are.
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.contains("127.0.0.1")) {
                // ignore errors from the local loopback address
            } else {
                loadError = true;
                if (networkErrorView != null) {
                    networkErrorView.setVisibility(View.VISIBLE);
                    networkErrorView.requestFocus();
                }
                if (webView != null) {
                    webView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            pageInfo.title = title;
            // While the channel list is showing, the address bar is set back to the search keyword
            // when a title arrives.
            if (channelListView.getVisibility() == View.VISIBLE && addressBar != null
                    && !TextUtils.isEmpty(searchKeyword)) {
                addressBar.setText(searchKeyword);
            }

            // Incognito pages, empty titles and a missing web view or bookmark manager skip both
            // the bookmark title update and the search report.
            if (TextUtils.isEmpty(title) || webView == null || webView.isIncognito() || bookmarkManager == null) {
                return;
            }

            bookmarkManager.updateBookmarkTitle(title, pageInfo.url);
            if (progressHandler != null) {
                // The report is queued as message 4, so reportSearchResult runs on the handler's
                // thread.
                progressHandler.sendMessage(progressHandler.obtainMessage(4, pageInfo.url));
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return null;
        }

        @Override
        public boolean onDownloadRequested(String url, String userAgent, String contentDisposition,
                                           String mimeType, long contentLength) {
            // Returning true claims the download even when no download listener was created.
            if (downloadListener != null) {
                downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load the URL itself; the address bar only picks up
            // the search word from it.
            if (addressBar != null) {
                addressBar.updateSearchWord(url);
            }
            return false;
        }

        @Override
        public void handleSslError(WebView view, SslErrorHandler handler, SslError error, String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Every SSL error is cancelled, and the URL is recorded the first time it fails, so
            // the check listener in onPageStarted can recognise it later.
            if (sslErrorUrls == null) {
                sslErrorUrls = new ArrayList<>();
            }
            if (sslErrorUrls.contains(url)) {
                handler.cancel();
            } else {
                handler.cancel();
                sslErrorUrls.add(url);
            }
            showUrlCheck(2, getString(WebViewStrings.ssl_dialog_error_message));
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only stored; resetToWebPage reads it.
            loadProgress = newProgress;
        }

        @Override
        public View getVideoLoadingView() {
            // Inflated once on first request and then reused, drawn on a hardware layer.
            if (videoLoadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                videoLoadingView = inflater.inflate(ChannelLayoutIds.video_loading_progress, null);
                videoLoadingView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            return videoLoadingView;
        }

        // Called when a history entry is committed. It reads the URL of the current back-forward
        // entry and records the channel for it. Example: a search under channel 1 sets
        // pendingTabIndex to 1, so entry X maps to 1; onPageFinished then resets it to -1, so a
        // link Y opened from X maps to -1 and hides the channel list; going back to X finds 1 and
        // shows the list again.
        @Override
        public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            pageInfo.url = url;
            if (pageHelper != null) {
                pageHelper.applyRedirect(view);
            }
            String oldUrl = "";
            int currentIdx = -1;
            WebBackForwardList historyList = view.copyBackForwardList();
            if (historyList != null && historyList.getSize() > 0) {
                currentIdx = historyList.getCurrentIndex();
                if (currentIdx >= 0) {
                    WebHistoryItem item = historyList.getItemAtIndex(currentIdx);
                    if (item != null) {
                        oldUrl = item.getUrl();
                    }
                }
            }

            // With no channel pending and no intent URL, an entry whose normalized URL equals the
            // previous entry's is counted as the same search and gets the current channel instead
            // of -1.
            if (pendingTabIndex == -1 && TextUtils.isEmpty(initialUrl)) {
                if (historyList != null && currentIdx > 0) {
                    // currentIdx is above 0 here, so the previous index is valid.
                    String lastUrl = UrlNormalizer.normalize(historyList.getItemAtIndex(currentIdx - 1).getUrl());
                    String currentUrl = UrlNormalizer.normalize(oldUrl);
                    if (TextUtils.equals(lastUrl, currentUrl)) {
                        pendingTabIndex = searchTypeIndex;
                    }
                }
            }
            // Absent keys only: a URL first recorded as -1 keeps -1 even if a later search reaches
            // it.
            if (urlTabIndexMap != null && !TextUtils.isEmpty(oldUrl)) {
                if (!urlTabIndexMap.containsKey(oldUrl)) {
                    urlTabIndexMap.put(oldUrl, pendingTabIndex);
                }
            }

            // A URL recorded with -1 hides the channel list.
            if (!TextUtils.isEmpty(oldUrl) && urlTabIndexMap.containsKey(oldUrl)) {
                int oldTabIndex = urlTabIndexMap.get(oldUrl);
                if (oldTabIndex == -1) {
                    channelListView.setVisibility(View.GONE);
                }
            }
            // Clearing initialUrl lets the duplicate-entry rule above apply from the second
            // committed entry on.
            pageCommitted = true;
            initialUrl = "";
        }

        @Override
        public void onReceivedIcon(WebView view, String url, Bitmap favicon) {
            if (bookmarkManager != null) {
                // The icon is stored under pageInfo.url, the URL from the latest history update,
                // rather than the callback's url argument.
                bookmarkManager.updateBookmarkIcon(pageInfo.url, pageInfo.url, favicon);
            }
        }
    };
    /**
     * True for any raw screen y above the bottom edge of the channel list, so the address bar area
     * counts too. Example: list top at 100 with height 50 gives true for y below 150.
     */
    private boolean isTouchOnChannelList(int y) {
        if (channelListView != null) {
            int[] location = new int[2];
            channelListView.getLocationOnScreen(location);
            if (y < (location[1] + channelListView.getHeight())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for any y at or below the top of the shortcut menu; handleTouch ignores touches in both
     * areas.
     */
    private boolean isTouchOnShortcutMenu(int y) {
        if (shortcutMenuBar != null) {
            int[] location = new int[2];
            shortcutMenuBar.getLocationOnScreen(location);
            if (y >= (location[1])) {
                return true;
            }
        }
        return false;
    }
    /**
     * Registered on the local broadcast manager in onCreate and unregistered in onDestroy;
     * clearCache(true) also removes disk cache files.
     */
    private final BroadcastReceiver clearDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "search_local_broadcast_CLEAR_FORM_DATA")) {
                if (webView != null) {
                    webView.clearFormData();
                }
            } else if (TextUtils.equals(action, "search_local_broadcast_CLEAR_CACHE")) {
                if (webView != null) {
                    webView.clearCache(true);
                }
            }
        }
    };
    private Context appContext;
    /**
     * Fullscreen here means the web view is showing a custom view, such as fullscreen video; the
     * back key leaves it first.
     */
    private boolean isWebViewFullscreen() {
        if (webView == null) {
            return false;
        }
        return webView.isCustomViewShowing();
    }
    private void exitWebViewFullscreen() {
        if (webView != null) {
            webView.hideCustomView();
        }
    }
    /**
     * On connect, the binder is converted with Stub.asInterface and onServiceReady runs the first
     * load. Its exceptions are only logged, so a failing service call leaves the screen empty
     * instead of crashing.
     */
    private ServiceConnection searchServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            searchService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            searchService = SearchService.Stub.asInterface(service);
            try {
                onServiceReady(searchService);
            } catch (Exception e) {
                Log.i(TAG, "onServiceConnected: " + e.getMessage());
            }
        }
    };
    private SearchService searchService = null;

    /**
     * The order matters: the layout must be set before any findViewById, parseIntent must run
     * before initViews because the address bar text comes from searchKeyword, and the service is
     * bound last because the first page load waits for onServiceReady.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TaskManager.init(getApplication());
        isFirstLaunch = true;
        try {
            // Any exception while setting up the layout or caches finishes the activity before the
            // views or appContext are used.
            setContentView(ChannelLayoutIds.tersearch_browser_tabbar_activity);
            appContext = getApplicationContext();
            DiskCacheProvider.getOrCreateCache(appContext, 0);
            ImageCacheProvider.getOrCreate(appContext);
            SearchStatistics.logEvent("ter_search_internet_result_ui");
        } catch (Exception e) {
            finish();
            return;
        }

        bookmarkManager = SearchViewFactory.createDataManager(appContext);
        Intent intent = getIntent();
        parseIntent(intent);
        initViews();
        downloadListener = SearchViewFactory.createActivityHelper(this);
        registerClearReceiver();
        initWebView();
        initPicksView();
        initErrorView();
        registerLayoutListener();
        initAnimators();

        // No page is loaded here; onServiceReady loads the intent URL or keyword once the service
        // connects.
        SearchServiceBinder.bindSearchService(appContext,
                searchServiceConnection);
        // An intent with neither a URL nor a keyword opens straight into the input.
        if (isHomeOnly) {
            addressBar.showInputDelayed();
        }
    }

    /**
     * State 0 is what page starts and new searches pass.
     */
    public void setSearchState(int state) {
        addressBar.updateSearchState(state);
    }

    /**
     * Only finds the views and wires their callbacks; channelList is filled later, when the
     * address bar calls refreshChannels.
     */
    public void initViews() {
        rootView = findViewById(ChannelViewIds.search_browser_rootview);
        videoContainer = (FrameLayout) findViewById(ChannelViewIds.video_container);
        addressBar = (SearchNetworkAddressBar) findViewById(ChannelViewIds.search_tab_activity_title_bar);
        addressBar.setCallback(this);
        addressBar.setText(searchKeyword);
        beforeInputView = (SearchBeforeInputView) findViewById(ChannelViewIds.before_input_view);
        beforeInputView.setMainUI(this);
        suggestionView = (SearchSuggestionView) findViewById(ChannelViewIds.suggestion_view);
        suggestionView.setMainUI(this);
        shortcutMenuBar = (ShortcutMenuBar) findViewById(ChannelViewIds.shortcut_menu);
        shortcutMenuBar.setMainUI(this);
        blackForegroundView = findViewById(ChannelViewIds.black_foreground);
        blackForegroundView.setOnClickListener(this);
        urlCheckContent = (FrameLayout) findViewById(ChannelViewIds.url_check_content);
        urlCheckText = (TextView) findViewById(ChannelViewIds.url_check_text);
        urlCheckPrevent = (TextView) findViewById(ChannelViewIds.url_check_prevent);
        initChannelList();
    }
    private final void initErrorView() {
        networkErrorView = (SupaNetworkLinkErrorView) findViewById(ChannelViewIds.network_link_error_view);
        networkErrorView.setRefreshBtnClickListener(new NetworkLinkErrorView.RefreshClickListener() {
            @Override
            public void onRefresh() {
                // loadError is cleared before the refresh so the coming page callbacks can hide
                // the error view again.
                if (webView != null) {
                    loadError = false;
                    webView.refresh();
                }
            }
        });
    }
    private void initPicksView() {
        picksContainer = (LinearLayout) findViewById(ChannelViewIds.picksView_container);

        // The factory can return null; every later picks call checks picksView first.
        picksView = SearchViewFactory.createPicksView(this);
        if (picksView != null) {
            picksContainer.addView(picksView);
            picksView.setISearchPicksListener(this);
        }

        // Must be set before any progressHandler message or loadSearchUrl, both of which use it.
        topProgressBar = (FasterProgressBar) findViewById(ChannelViewIds.search_progress_bar);
    }
    /**
     * Builds the URL redirector on a TaskExecutor thread, and only when the header preference is
     * set; callbacks that use pageHelper check it for null because it may not exist yet.
     */
    public void initPageHelperIfNeeded() {
        if (GlobalPrefs.getInstance(appContext).isSearchShowSeHeader()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (pageHelper == null) {
                        pageHelper = new UrlRedirector(appContext);
                    }
                }
            });
        }
    }
    private final void initWebView() {
        pageInfo = new PageData();
        webView = (SolrirelWebView) findViewById(ChannelViewIds.search_browser_view);
        progressBar = (BrowserProgressBar) findViewById(ChannelViewIds.progress);
        webView.setProgressBar(progressBar);
        webView.setBrowserCallback(browserCallback);
        initPageHelperIfNeeded();
        // Any scroll while the channel list sits fully above its slot (margin equal to minus its
        // height) starts hideAnimator, which runs the margin back to 0 and brings the list into
        // view.
        webView.setOnWebViewScrollListener(new SolrirelWebView.OnWebViewScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) channelListView.getLayoutParams();
                if (hideAnimator != null && params.topMargin == -channelListView.getHeight() &&
                        !isAnimatingTopMargin) {
                    hideAnimator.start();
                }
            }
        });
    }

    /**
     * Listens for the two clear actions handled by clearDataReceiver.
     */
    private final void registerClearReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("search_local_broadcast_CLEAR_CACHE");
        filter.addAction("search_local_broadcast_CLEAR_FORM_DATA");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(clearDataReceiver, filter);
    }

    /**
     * Reads the launch extras. The check type only chooses which source tracker setter receives
     * the intent URL, and an unknown non-empty type resets the tracker. A missing extra leaves the
     * field null, which later checks treat as empty.
     */
    private final void parseIntent(Intent intent) {
        if (intent != null) {
            // extract url from intent
            initialUrl = intent.getStringExtra("search_browser_activity_url");
            String urlCheckType = intent.getStringExtra("search_browser_activity_urlcheck_type");
            if (!TextUtils.isEmpty(urlCheckType)) {
                switch (urlCheckType) {
                    case "bookmark":
                        SearchSourceTracker.getInstance(this).setBookmark(initialUrl);
                        break;
                    case "feed_news":
                        SearchSourceTracker.getInstance(this).setFeedNews(initialUrl);
                        break;
                    case "hotword":
                        SearchSourceTracker.getInstance(this).setHotword(initialUrl);
                        break;
                    case "hotword_rank":
                        SearchSourceTracker.getInstance(this).setHotwordRank(initialUrl);
                        break;
                    case "keyword_input":
                        SearchSourceTracker.getInstance(this).setKeywordInput(initialUrl);
                        break;
                    case "keyword_history":
                        SearchSourceTracker.getInstance(this).setKeywordHistory(initialUrl);
                        break;
                    case "keyword_suggestion":
                        SearchSourceTracker.getInstance(this).setKeywordSuggestion(initialUrl);
                        break;
                    default:
                        SearchSourceTracker.getInstance(this).reset();
                        break;
                }
            }
            // extract keyword and search type from intent
            searchKeyword = intent.getStringExtra("search_browser_search_hotword");
            searchTypeIndex = intent.getIntExtra("search_browser_search_type", 0);

            // The first committed entry is credited to the requested channel; onServiceReady sets
            // -1 when it loads a direct URL.
            pendingTabIndex = searchTypeIndex;

            fromSource = intent.getStringExtra("search_browser_search_from_source");

            // With neither a URL nor a keyword, onCreate shows the input right away.
            if (TextUtils.isEmpty(initialUrl) && TextUtils.isEmpty(searchKeyword)) {
                isHomeOnly = true;
            }
        }
    }

    /**
     * Parses the same extras as parseIntent but loads at once instead of waiting for
     * onServiceReady. A URL takes priority over a keyword; with neither, the current page stays
     * and only the bars are reset.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        initialUrl = intent.getStringExtra("search_browser_activity_url");
        String urlCheckType = intent.getStringExtra("search_browser_activity_urlcheck_type");
        if (!TextUtils.isEmpty(urlCheckType)) {
            switch (urlCheckType) {
                case "bookmark":
                    SearchSourceTracker.getInstance(this).setBookmark(initialUrl);
                    break;
                case "feed_news":
                    SearchSourceTracker.getInstance(this).setFeedNews(initialUrl);
                    break;
                case "hotword":
                    SearchSourceTracker.getInstance(this).setHotword(initialUrl);
                    break;
                case "hotword_rank":
                    SearchSourceTracker.getInstance(this).setHotwordRank(initialUrl);
                    break;
                case "keyword_input":
                    SearchSourceTracker.getInstance(this).setKeywordInput(initialUrl);
                    break;
                case "keyword_history":
                    SearchSourceTracker.getInstance(this).setKeywordHistory(initialUrl);
                    break;
                case "keyword_suggestion":
                    SearchSourceTracker.getInstance(this).setKeywordSuggestion(initialUrl);
                    break;
                default:
                    SearchSourceTracker.getInstance(this).reset();
                    break;
            }
        }

        searchTypeIndex = intent.getIntExtra("search_browser_search_type", 0);
        this.fromSource = intent.getStringExtra("search_browser_search_from_source");
        String keyword = intent.getStringExtra("search_browser_search_hotword");
        if (!TextUtils.isEmpty(initialUrl)) {
            // Any value starting with "https" also starts with "http", so only URLs beginning with
            // "http" get past this check; any other URL returns before the bars below are shown.
            if (!initialUrl.startsWith("http") && !initialUrl.startsWith("https")) {
                return;
            }
            loadError = false;
            pendingTabIndex = -1;
            webView.loadUrl(initialUrl);
        } else if (!TextUtils.isEmpty(keyword)) {
            searchKeyword = keyword;
            loadSearchUrl(searchKeyword, searchTypeIndex);
        }
        addressBar.setVisibility(View.VISIBLE);
        // A keyword search shows the channel list and a direct URL hides it.
        if (TextUtils.isEmpty(initialUrl)) {
            channelListView.setVisibility(View.VISIBLE);
        } else {
            channelListView.setVisibility(View.GONE);
        }
        shortcutMenuBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        if (addressBar != null) {
            // Records the engine in use, so onResume can tell whether the engine changed while the
            // screen was away.
            addressBar.refreshLastEngine();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        WebViewUtils.pauseWebView(webView);
        // An open option menu is closed before pausing.
        if (optionMenuFragment != null && optionMenuFragment.isVisible()) {
            toggleOptionMenu();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The screen is forced to portrait on every start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onStop() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        super.onStop();
    }

    /**
     * Pushes the engine list again, and when a search is showing and the engine changed while
     * paused, rebuilds the channel selection. The first resume keeps the intent's channel; later
     * ones fall back to channel 0 and open the input 300 ms later. The bookmark flag for the
     * current page is refreshed on every resume.
     */
    @Override
    public void onResume() {
        WebViewUtils.resumeWebView(webView);
        if (this.searchEngineInfos != null && this.searchEngineInfos.size() > 0) {
            addressBar.updateEngineList(this.searchEngineInfos);
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            String engine = SearchUtils.getEngineKey(appContext);
            if (addressBar != null && !TextUtils.equals(engine, addressBar.getLastEngine())) {
                if (!isFirstLaunch) {
                    searchTypeIndex = 0;
                }
                for (int i = 0; i < channelList.size(); i++) {
                    channelList.get(i).setSelected(false);
                }
                // An out-of-range index selects the first item instead. Example: index 3 with two
                // items selects item 0.
                if (searchTypeIndex < channelList.size() && searchTypeIndex >= 0) {
                    channelList.get(searchTypeIndex).setSelected(true);
                } else {
                    if (channelList != null && channelList.size() > 0) {
                        channelList.get(0).setSelected(true);
                    }
                }
                refreshChannelList(channelList);
                if (!isFirstLaunch && addressBar != null) {
                    addressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addressBar.showInput(true);
                        }
                    }, 300);
                }
            }
        }
        isFirstLaunch = false;
        if (pageInfo != null) {
            judgeBookmark(pageInfo.url);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The web view is nulled after release so that callbacks arriving late see no view.
        if (webView != null) {
            webView.release();
            webView = null;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (picksView != null) {
            picksView.release(this);
        }

        // appContext is set only when onCreate's setup succeeded, and so is the receiver
        // registration and the service binding.
        if (appContext != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(clearDataReceiver);
            SearchServiceBinder.unbindSearchService(appContext,searchServiceConnection);
        }

        super.onDestroy();
    }

    /**
     * For the back key, fullscreen video is closed first. With no keyword, the activity finishes,
     * after starting the home activity when the debug flag is set. Otherwise the address bar loses
     * focus and handleBackPress decides. Exceptions fall through to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // handle fullscreen
                if (isWebViewFullscreen()) {
                    exitWebViewFullscreen();
                    if (webView != null) {
                        webView.requestFocus();
                    }
                    return true;
                }

                if (addressBar != null) {
                    if (TextUtils.isEmpty(searchKeyword)) {
                        if (Flags.enableDebug) {
                            try {
                                ComponentName componentName = new ComponentName("org.solrirel.home", "org.solrirel.home.HomeActivity");
                                Intent intent = new Intent();
                                intent.setComponent(componentName);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                        finish();
                        return true;
                    }
                    addressBar.clearFocus();
                }

                return handleBackPress();
            }
        } catch (Exception e) {
            // ignored
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back is handled in this order: an open option menu, then the input or suggestion panel, then
     * web history, and with no history it finishes.
     */
    private final boolean handleBackPress() {
        if (optionMenuFragment != null && optionMenuFragment.isVisible()) {
            toggleOptionMenu();
            return true;
        }
        if (isBeforeInputVisible() || isSuggestionVisible()) {
            resetToWebPage();
            setSearchState(0);
            return true;
        }

        if (webView.canGoBack()) {
            webView.stopLoading();
            // navigateBack is used instead of a plain goBack, so untitled entries are skipped and
            // the channel list follows the history.
            navigateBack();
            return true;
        } else {
            finish();
            return false;
        }
    }
    private void showUrlCheckType(final int type) {
        showUrlCheck(type, "");
    }

    /**
     * Runs on the UI thread through runOnUiThread, so the URL-check listener can call it. Types 2
     * and 3 show the panel with the prevent button, type 1 only sets the text and hides the
     * button, and 0 or any other value only updates the bar's security state. Every call schedules
     * the panel to hide after 3 seconds.
     */
    private void showUrlCheck(final int type, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (addressBar != null) {
                    boolean safe = false;
                    if (addressBar == null || addressBar.getSearchEngineVisibility() != View.VISIBLE) {
                        safe = true;
                    }
                    addressBar.postSecurityState(type, safe);
                }
                switch (type) {
                    case 1:
                        if (!TextUtils.isEmpty(message)) {
                            urlCheckText.setText(message);
                        } else {
                            urlCheckText.setText(ChannelStrings.solrirel_url_check_safety);
                        }
                        urlCheckPrevent.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(message)) {
                            urlCheckText.setText(message);
                        } else {
                            urlCheckText.setText(ChannelStrings.solrirel_url_check_malicious);
                        }
                        urlCheckPrevent.setVisibility(View.VISIBLE);
                        urlCheckContent.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(message)) {
                            urlCheckText.setText(message);
                        } else {
                            urlCheckText.setText(ChannelStrings.solrirel_url_check_malicious);
                        }
                        urlCheckPrevent.setVisibility(View.VISIBLE);
                        urlCheckContent.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                    default:
                        break;
                }
                // The prevent button stops the current load and goes back in history.
                urlCheckPrevent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (webView != null) {
                            webView.stopLoading();
                        }
                        goBack();
                    }
                });
                urlCheckContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        urlCheckContent.setVisibility(View.GONE);
                    }
                }, 3 * 1000);
            }
        });
    }

    /**
     * True for channels whose results loadSearchUrl hands to the picks view instead of the web
     * view.
     */
    public boolean isChannelEnabled(int type) {
        return addressBar != null && addressBar.isChannelEnabled(type);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void judgeBookmark(final String url) {
        if (TextUtils.isEmpty(url) || bookmarkManager == null) {
            return;
        }
        bookmarkManager.judgeUrlInBookmark(url, new BookmarkJudgeCallback() {
            @Override
            public void onJudged(String judgedUrl, boolean bookmark) {
                if (pageInfo != null) {
                    // The flag is set only when the judged URL is still the current page, so a
                    // late answer for a previous page cannot mark the new one.
                    pageInfo.flagged = bookmark && TextUtils.equals(judgedUrl, pageInfo.url);
                }
            }
        });
    }

    /**
     * Runs every keyword search. For a picks channel, the web view is stopped and hidden, the
     * picks are cleared and, for a non-empty keyword, handed to the picks view with simulated
     * progress. For any other channel, the keyword is loaded as a URL when it parses as one, or
     * else as a search URL built from the channel's engine keyword, with the channel recorded in
     * pendingTabIndex.
     */
    private final void loadSearchUrl(final String keyword, final int searchType) {
        if (webView == null) {
            return;
        }

        networkErrorView.setVisibility(View.GONE);
        searchKeyword = keyword;
        if (isChannelEnabled(searchType)) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            if (progressHandler != null) {
                // Message 0 cancels any 99 ticks left from a previous search and hides the top bar
                // before a new run starts.
                progressHandler.sendEmptyMessage(0);
            }
            if (picksView != null) {
                picksView.clearPicks();
            }
            hideSearchEngineAndInput();
            hideSuggestion();
            showShortcutMenu();

            // An empty keyword stops after the picks are cleared, so nothing is searched or saved.
            if (TextUtils.isEmpty(searchKeyword)) {
                return;
            }

            if (progressHandler != null) {
                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (picksView != null) {
                            if (addressBar != null) {
                                // A visible channel sends the keyword with an engine key, falling
                                // back to the address bar's engine when the stored key is empty; a
                                // default channel only updates the picks.
                                if (addressBar.isChannelVisible(searchType)) {
                                    String engine = SearchUtils.getEngineKey(appContext);
                                    if (TextUtils.isEmpty(engine)) {
                                        SEInfo info = addressBar.findEngine(searchEngineInfos);
                                        if (info != null) {
                                            engine = info.key;
                                        }
                                    }
                                    picksView.onPickSelected(searchKeyword, engine);
                                    showTopProgress();
                                } else if (addressBar.isChannelDefault(searchType)) {
                                    picksView.updatePicks(searchKeyword);
                                    showTopProgress();
                                }
                            }
                        }
                    }
                });
                // The tick chain restarts from 10; see the message 99 case in progressHandler for
                // the steps.
                fakeProgress = 10;
                progressHandler.sendEmptyMessage(99);
            }
            saveHistory(searchKeyword);
            topProgressBar.setVisibility(View.VISIBLE);
            // Runs the top bar from 0 to 80 over one second; a tick that finds a second chain
            // queued restarts it over 600 ms.
            animateProgress(topProgressBar.getNormalProgressBar(), 80, 1000);
            setSearchState(0);
        } else {
            if (picksView != null) {
                picksView.hidePicks();
            }
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            topProgressBar.setVisibility(View.GONE);
            picksContainer.setVisibility(View.INVISIBLE);
            if (progressHandler != null) {
                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (picksView != null) {
                            String engine = SearchUtils.getEngineKey(appContext);
                            if (TextUtils.isEmpty(engine)) {
                                SEInfo info = addressBar.findEngine(searchEngineInfos);
                                if (info != null) {
                                    engine = info.key;
                                }
                            }
                            picksView.onPickSubmitted(searchKeyword, engine);
                        }
                    }
                });
            }
            resetToWebPage();
            pageLoading = false;
            // An empty parse result means the keyword is not a URL and is sent to the engine as a
            // query.
            String parsedUrl = UrlNormalizer.parseUrl(searchKeyword);
            if (TextUtils.isEmpty(parsedUrl)) {
                String engineKeyword = addressBar.getEngineKeyword(searchType);
                String url = SearchUtils.buildSearchUrl(appContext, engineKeyword, searchKeyword);
                loadError = false;
                pendingTabIndex = searchType;

                // A search from a page where the channel list was hidden brings the list back with
                // the searched channel selected.
                if (channelListView != null && channelListView.getVisibility() != View.VISIBLE && searchType > -1) {
                    channelListView.setVisibility(View.VISIBLE);
                    selectChannel(searchType);
                }
                saveHistory(searchKeyword);
                webView.loadUrl(url);
            } else {
                // A typed URL is loaded as-is with channel -1 and is not saved to history.
                loadError = false;
                pendingTabIndex = -1;
                webView.loadUrl(parsedUrl);
            }
        }
    }

    /**
     * Skipped when the debug flag is set. The keyword is stored on a TaskExecutor thread, and the
     * before-input view is refreshed from there so it lists the new entry.
     */
    private void saveHistory(final String keyword) {
        if (Flags.enableDebug) {
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SearchHistoryManager.getInstance(appContext).addKeyword(keyword);
                    if (beforeInputView != null) {
                        beforeInputView.refreshContent();
                    }
                }
            });
        }
    }
    /**
     * Detects the soft keyboard on every layout pass by comparing the root height with the visible
     * window frame. Example: root height 1920 and visible height 1000 give 920, above 128, so the
     * keyboard counts as shown.
     */
    private final void registerLayoutListener() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int heightDiff = screenHeight - (r.bottom - r.top);
                if (heightDiff > 128) {
                    keyboardVisible = true;
                } else if (keyboardVisible) {
                    keyboardVisible = false;
                }
            }
        });
    }
    /**
     * Runs once the service connects. It replaces the engine list and then loads the intent URL,
     * which must start with "http", or else the intent keyword. Exceptions go back to
     * onServiceConnected, which logs them.
     */
    private final void onServiceReady(SearchService service) throws Exception {
        if (service == null) {
            return;
        }
        searchEngineInfos = service.getEngineInfos("");
        addressBar.setEngineList(searchEngineInfos);

        if (!TextUtils.isEmpty(initialUrl)) {
            if (!initialUrl.startsWith("http") && !initialUrl.startsWith("https")) {
                return;
            }
            loadError = false;
            webView.loadUrl(initialUrl);
            pendingTabIndex = -1;
        } else if (!TextUtils.isEmpty(searchKeyword)) {
            loadSearchUrl(searchKeyword, searchTypeIndex);
        }
    }

    /**
     * When the previous entry has no title, for example an intermediate redirect page, back skips
     * two entries and restores the channel of the entry two back. If it cannot go back two and the
     * current index is 1, the activity finishes. Example: with history search, untitled, article
     * at index 2, back lands on the search entry. Any exception falls back to a plain web view
     * goBack.
     */
    private final void navigateBack() {
        try {
            WebBackForwardList historyList = webView.copyBackForwardList();
            int currentIndex = historyList.getCurrentIndex();
            if (currentIndex > 0 && historyList.getItemAtIndex(currentIndex - 1) != null &&
                    TextUtils.isEmpty(historyList.getItemAtIndex(currentIndex - 1).getTitle())) {
                if (webView.canGoBackOrForward(-2)) {
                    // canGoBackOrForward(-2) was true, so the index two back exists.
                    int tabIndex = getTabIndex(historyList.getItemAtIndex(currentIndex - 2).getUrl());
                    showChannelForTab(tabIndex);
                    if (tabIndex != -1) {
                        searchTypeIndex = tabIndex;
                    }
                    webView.goBackOrForward(-2);
                } else {
                    if (currentIndex == 1) {
                        finish();
                    }
                }
            } else {
                goBack();
            }
        } catch (Exception e) {
            try {
                if (webView != null) {
                    webView.goBack();
                }
            } catch (Exception e1) {
                // ignored
            }
        }
    }

    private void hideTopProgress() {
        if (topProgressBar != null) {
            topProgressBar.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void showShortcutMenu() {
        if (shortcutMenuBar != null) {
            shortcutMenuBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideShortcutMenu() {
        if (shortcutMenuBar != null) {
            shortcutMenuBar.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isBeforeInputVisible() {
        return beforeInputView != null && beforeInputView.getVisibility() == View.VISIBLE;
    }

    private void hideSearchEngineAndInput() {
        if (addressBar != null) {
            addressBar.setSearchEngineVisibility(View.GONE);
        }
        if (beforeInputView != null) {
            beforeInputView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the panel used while the input is empty and hides the progress bars, shortcut menu and
     * suggestions.
     */
    private void showBeforeInput() {
        if (beforeInputView != null) {
            beforeInputView.setVisibility(View.VISIBLE);
        }
        hideTopProgress();
        hideShortcutMenu();
        hideSuggestion();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private boolean isSuggestionVisible() {
        return suggestionView != null && suggestionView.getVisibility() == View.VISIBLE;
    }
    private void hideSuggestion() {
        if (addressBar != null) {
            addressBar.setSearchEngineVisibility(View.GONE);
        }
        if (suggestionView != null) {
            suggestionView.clear();
        }
    }

    private void showSuggestion() {
        if (suggestionView != null) {
            suggestionView.setVisibility(View.VISIBLE);
            suggestionView.hideClassifyView();
        }
        hideTopProgress();
        hideShortcutMenu();
    }

    /**
     * Returns from the input or suggestion panels to the page. The page progress bar reappears
     * only when the last reported progress was below 100, and the address bar text is reset to the
     * keyword.
     */
    private void resetToWebPage() {
        hideSearchEngineAndInput();
        hideSuggestion();
        showShortcutMenu();
        if (webView != null) {
            webView.requestFocus();
        }
        if (loadProgress < 100) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        if (addressBar != null) {
            addressBar.setFocus(false);
        }
        if (addressBar != null) {
            addressBar.setText(searchKeyword);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == null) {
            return;
        }

        if (parent.getId() == ChannelViewIds.channel_list_view) {
            onChannelItemSelected(position);
        }
    }

    /**
     * The channel is stored even when there is no keyword, so the next search uses it.
     */
    private final void selectTab(final int type, final String keyword) {
        searchTypeIndex = type;

        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        loadSearchUrl(keyword, searchTypeIndex);
        SearchUtils.ignore(appContext, type);
    }

    /**
     * The list starts empty; refreshChannels fills it when the address bar asks.
     */
    private void initChannelList() {
        channelListView = (HorizontalListView) findViewById(ChannelViewIds.channel_list_view);
        channelListView.setOnItemClickListener(this);
        channelAdapter = new ChannelAdapter(appContext, 2);
        channelListView.setAdapter(channelAdapter);
        channelAdapter.setNameProvider(this);

        channelList = new ArrayList<>();
        refreshChannelList(channelList);
    }

    private final void refreshChannelList(List<SearchChannelItem> items) {
        if (channelAdapter != null) {
            channelAdapter.setItems(items);
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Logs the tap and prefers text typed in the address bar over the stored keyword. It then
     * searches with the item's id, which is a channel id, and marks the selection by list
     * position, which can differ from the id.
     */
    private final void onChannelItemSelected(int position) {
        if (channelAdapter == null || position < 0 || position >= channelAdapter.getCount()) {
            return;
        }

        if (addressBar != null) {
            logTabEvent(addressBar.getChannelName(position));
            logChannelEvent(addressBar.getChannelName(position));
        }

        SearchChannelItem item = channelAdapter.getChannel(position);
        if (item == null) {
            return;
        }

        if (addressBar != null) {
            String word = addressBar.getEditTextString();
            if (!TextUtils.isEmpty(word)) {
                searchKeyword = word;
            }
        }
        selectTab(item.getId(), searchKeyword);

        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                channelList.get(i).setSelected(false);
            }
            channelList.get(position).setSelected(true);
            refreshChannelList(channelList);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ChannelViewIds.black_foreground) {
            hideOptionMenu();
        }
    }

    /**
     * Fills the address bar and hides the input before running the search on the current channel.
     */
    public void submitSearch(String keyword) {
        if (addressBar != null) {
            addressBar.setFocus(false);
            addressBar.setTextAndHide(keyword);
        }
        searchWithKeyword(keyword);
    }

    @Override
    public void onSuggestionClick(String suggest) {
        // When the channel list is hidden, the current page is not a channel search, so the search
        // falls back to channel 0.
        if (channelListView != null && channelListView.getVisibility() != View.VISIBLE) {
            searchTypeIndex = 0;
        }
        SearchSourceTracker.getInstance(this).setKeywordSuggestion(suggest);
        SearchStatistics.logEvent("ter_suggestion",
                SearchUtils.getEngineKeyOrDefault(appContext),
                channelNameFor(searchTypeIndex),
                "ter_internet_input",
                fromSource);

        submitSearch(suggest);
    }

    @Override
    public void onHistoryClick(String keyword) {
        if (channelListView != null && channelListView.getVisibility() != View.VISIBLE) {
            searchTypeIndex = 0;
        }
        SearchSourceTracker.getInstance(this).setKeywordHistory(keyword);
        SearchStatistics.logEvent("ter_history",
                SearchUtils.getEngineKeyOrDefault(appContext),
                channelNameFor(searchTypeIndex),
                "ter_internet_input",
                fromSource);
        submitSearch(keyword);
    }

    @Override
    public void onClearHistory() {
        SearchStatistics.logEvent("ter_clear", "ter_internet_input_history");
    }

    @Override
    public void refreshChannels() {
        // Rebuilds channelList in place; channelAdapter keeps the same list object through
        // setItems.
        if (addressBar != null && channelAdapter != null) {
            int channelCount = addressBar.getChannelCount();
            channelList.clear();

            if (Flags.enableCache) {
                for (int i = 0; i < channelCount; i++) {
                    channelList.add(new SearchChannelItem(i, false));
                }
            } else {
                for (int i = 0; i < channelCount; i++) {
                    if (!addressBar.isChannelVisible(i) && !addressBar.isChannelDefault(i)) {
                        channelList.add(new SearchChannelItem(i, false));
                    }
                }
            }

            // searchTypeIndex is selected only when it is a valid position in the rebuilt list. With
            // enableCache every channel is listed. Otherwise only channels that are neither
            // visible nor default are listed, so positions can differ from channel ids.
            if (searchTypeIndex >= 0 && searchTypeIndex < channelList.size()) {
                channelList.get(searchTypeIndex).selected = true;
            }
            channelAdapter.setItems(channelList);
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both input callbacks go to updateSuggestion, which picks the panel for empty or non-empty
     * text.
     */
    @Override
    public void onInputChanged(String input) {
        updateSuggestion(input);
    }

    @Override
    public void onInputUpdated(String input) {
        updateSuggestion(input);
    }

    /**
     * Shows the URL-check panel and hides it again after 3 seconds.
     */
    @Override
    public void showUrlCheckPanel() {
        urlCheckContent.setVisibility(View.VISIBLE);
        urlCheckContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                urlCheckContent.setVisibility(View.GONE);
            }
        }, 3 * 1000);
    }

    /**
     * Returns early only when both the typed keyword and the stored one are empty. A non-empty
     * keyword is logged as "ter_hotword" and becomes the search; otherwise the original keyword is
     * used. The panels are reset before logging, and an empty final keyword stops after logging.
     */
    @Override
    public void onKeyboardSearch(String keyword, String originalKeyword) {
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        SearchSourceTracker.getInstance(this).setKeywordInput(keyword);
        String dataFrom = "ter_input";
        if (!TextUtils.isEmpty(keyword)) {
            dataFrom = "ter_hotword";
            searchKeyword = keyword;
        } else {
            searchKeyword = originalKeyword;
        }
        hideSuggestion();
        hideSearchEngineAndInput();
        showShortcutMenu();
        if (channelListView != null && channelListView.getVisibility() != View.VISIBLE) {
            searchTypeIndex = 0;
        }

        SearchStatistics.logEvent("ter_keyboard",
                SearchUtils.getEngineKeyOrDefault(appContext),
                dataFrom,
                channelNameFor(searchTypeIndex),
                "ter_internet_input",
                fromSource);
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        searchWithKeyword(searchKeyword);
    }

    /**
     * A picks channel repeats the search through loadSearchUrl, while a web page is only
     * refreshed; loadError is cleared first so the error view can hide.
     */
    @Override
    public void onRefresh(String keyword) {
        SearchStatistics.logEvent("ter_refresh",
                SearchUtils.getEngineKeyOrDefault(appContext),
                channelNameFor(searchTypeIndex),
                fromSource);
        SearchStatistics.logEvent("ter_refresh", "ter_internet");
        if (!TextUtils.isEmpty(keyword)) {
            searchKeyword = keyword;
        }
        loadError = false;
        if (isChannelEnabled(searchTypeIndex)) {
            loadSearchUrl(searchKeyword, searchTypeIndex);
        } else {
            if (webView != null) {
                webView.refresh();
            }
        }
    }

    @Override
    public void onVoiceSearch() {
        // Request code 16 is matched in onActivityResult to read the spoken text.
        SearchUtils.startVoiceRecognition(this, 16);
    }

    @Override
    public void onSearchBarClear() {
        SearchStatistics.logEvent("ter_clear", " ter_internet_input_search_bar");
    }

    /**
     * With no keyword there is no result page to go back to, so cancel finishes the activity.
     */
    @Override
    public void onSearchCancel() {
        if (TextUtils.isEmpty(searchKeyword)) {
            finish();
        } else {
            SearchStatistics.logEvent("ter_cancel", "ter_input");
            if (addressBar != null) {
                addressBar.setText(searchKeyword);
            }
            hideSearchEngineAndInput();
            hideSuggestion();
            showShortcutMenu();
        }
    }

    /**
     * Like onKeyboardSearch, but it has no early return at the start and does not reset the panels
     * itself; loadSearchUrl does that.
     */
    @Override
    public void onSearchButtonClick(String keyword, String originalKeyword) {
        SearchSourceTracker.getInstance(this).setKeywordInput(keyword);
        String dataFrom = "ter_input";
        if (!TextUtils.isEmpty(keyword)) {
            dataFrom = "ter_hotword";
            searchKeyword = keyword;
        } else {
            searchKeyword = originalKeyword;
        }
        if (channelListView != null && channelListView.getVisibility() != View.VISIBLE) {
            searchTypeIndex = 0;
        }
        SearchStatistics.logEvent("ter_search_button",
                SearchUtils.getEngineKeyOrDefault(appContext),
                dataFrom,
                channelNameFor(searchTypeIndex),
                "ter_internet_input",
                fromSource);
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        searchWithKeyword(searchKeyword);
    }

    @Override
    public void goBack() {
        if (picksContainer != null) {
            picksContainer.setVisibility(View.INVISIBLE);
        }
        // canGoBack is true here, so the current index is at least 1 and the previous entry
        // exists; its recorded channel decides whether the channel list shows. Exceptions cancel
        // the back step.
        if (webView != null && webView.canGoBack()) {
            try {
                WebBackForwardList historyList = webView.copyBackForwardList();
                int tabIndex = getTabIndex(historyList.getItemAtIndex(historyList.getCurrentIndex() - 1).getUrl());
                showChannelForTab(tabIndex);
                if (tabIndex != -1) {
                    searchTypeIndex = tabIndex;
                }
                webView.goBack();
            } catch (Exception e) {
                // ignored
            }
        } else {
            finish();
        }
    }

    @Override
    public void goForward() {
        if (picksContainer != null) {
            picksContainer.setVisibility(View.INVISIBLE);
        }
        if (webView != null && webView.canGoForward()) {
            WebBackForwardList historyList = webView.copyBackForwardList();
            int currentItemIndex = historyList.getCurrentIndex();

            // The channel list follows the next entry only when one exists; the forward step runs
            // either way.
            if (currentItemIndex < historyList.getSize() - 1) {
                int tabIndex = getTabIndex(historyList.getItemAtIndex(currentItemIndex + 1).getUrl());
                showChannelForTab(tabIndex);
                if (tabIndex != -1) {
                    searchTypeIndex = tabIndex;
                }
            }
            webView.goForward();
        }
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void goHome() {
        // Result code 102 and the dispatcher registration tell the caller which way the screen was
        // left; exitToHome and onQuitMenu use 101 with a state notification.
        setResult(102);
        SearchStateDispatcher.getInstance().addListener(this);
        finish();
    }

    @Override
    public void exitToHome() {
        setResult(101);
        SearchStateDispatcher.getInstance().notifyStateChanged(true);
        finish();
    }

    @Override
    public void refresh() {
        onRefresh(searchKeyword);
    }

    /**
     * A voice result with text runs a search on the current channel, or on channel 0 when the
     * channel list is hidden. Every result is also passed on to the web view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16) {
            String word = SearchUtils.getVoiceResult(resultCode, data);
            if (!TextUtils.isEmpty(word)) {
                if (addressBar != null) {
                    addressBar.setText(word);
                    searchKeyword = word;
                    if (channelListView != null && channelListView.getVisibility() != View.VISIBLE) {
                        searchTypeIndex = 0;
                    }
                    SearchStatistics.logEvent("ter_voice",
                            SearchUtils.getEngineKeyOrDefault(appContext),
                            channelNameFor(searchTypeIndex),
                            "ter_internet",
                            fromSource);
                    searchWithKeyword(searchKeyword);
                }
            }
        }
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Showing fades the dim layer in over 200 ms on a hardware layer; hiding removes it at once
     * and drops the layer.
     */
    @Override
    public void setForegroundVisible(boolean isShow) {
        if (blackForegroundView != null) {
            if (isShow) {
                blackForegroundView.setVisibility(View.VISIBLE);
                blackForegroundView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(blackForegroundView, View.ALPHA, 0, 1);
                objectAnimator.setDuration(200);
                objectAnimator.start();
            } else {
                blackForegroundView.setVisibility(View.GONE);
                blackForegroundView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Copies the current page URL; any failure, such as a missing clipboard service, is ignored
     * without a toast.
     */
    @Override
    public void copyUrl() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("url", pageInfo.url);
            clipboard.setPrimaryClip(clip);

            UiUtils.showToast(appContext, appContext.getText(ChannelStrings.solrirel_has_copy), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onBookmarkMenu() {
        SearchStatistics.logEvent("ter_bookmark", " ter_internet_menu");
    }

    @Override
    public void onDownloadMenu() {
        SearchStatistics.logEvent("ter_download", " ter_internet_menu");
    }

    @Override
    public void onClearDataMenu() {
        SearchStatistics.logEvent("ter_clear_data", " ter_internet_menu");
    }

    @Override
    public void onShareMenu() {
        SearchStatistics.logEvent("ter_share", " ter_internet_menu");
        // Sharing is refused with a toast on picks channels, which have no web page to share.
        if (isCurrentChannelEnabled()) {
            UiUtils.showToast(appContext, appContext.getString(ChannelStrings.search_toast_disabled_function,
                    appContext.getString(ChannelStrings.menu_share)), Toast.LENGTH_SHORT);
        } else {
            ShareUtils.showMessage(pageInfo.title, pageInfo.url);
        }
    }

    @Override
    public void onQuitMenu() {
        setResult(101);
        SearchStateDispatcher.getInstance().notifyStateChanged(true);
        SearchStatistics.logEvent("ter_quite", " ter_internet_menu");
        finish();
    }

    @Override
    public void onAddBookmarkMenu() {
        SearchStatistics.logEvent("ter_add_bookmark", " ter_internet_menu");
        // On picks channels only the toast is shown and nothing is saved. On web pages the flagged
        // value keeps the same page from being added twice, and it is set before the manager is
        // asked to add.
        if (isCurrentChannelEnabled()) {
            UiUtils.showToast(appContext, getResources().getString(ChannelStrings.search_add_bookmark), Toast.LENGTH_SHORT);
        } else {
            if (pageInfo != null) {
                if (pageInfo.flagged) {
                    UiUtils.showToast(this, getResources().getString(ChannelStrings.str_bookmark_has_add), Toast.LENGTH_SHORT);
                } else {
                    pageInfo.flagged = true;
                    if (bookmarkManager != null) {
                        bookmarkManager.addBookmark(pageInfo.title, pageInfo.url);
                    }
                    UiUtils.showToast(this, getResources().getString(ChannelStrings.search_add_bookmark), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void closeShortcutMenu() {
        if (shortcutMenuBar != null) {
            shortcutMenuBar.hideAfterClickMenu();
        }
    }

    @Override
    public boolean isCurrentChannelEnabled() {
        return isChannelEnabled(searchTypeIndex);
    }

    /**
     * Always returns false. The menu fragment is created and added on first use, and later calls
     * switch it between shown and hidden. When an input panel is open nothing happens, and if the
     * factory returns null an empty transaction is committed and the next call tries again.
     */
    @Override
    public boolean toggleOptionMenu() {
        if (isSuggestionVisible() || isBeforeInputVisible()) {
            return false;
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (optionMenuFragment == null) {
            optionMenuFragment = SearchViewFactory.createSettingsFragment();
            if (optionMenuFragment != null) {
                transaction.setCustomAnimations(ChannelAnimations.tersearch_option_menu_in, ChannelAnimations.tersearch_option_menu_out);
                transaction.add(ChannelViewIds.fragment_container_menu, optionMenuFragment);
            }
        } else {
            if (optionMenuFragment.isHidden()) {
                transaction.setCustomAnimations(ChannelAnimations.tersearch_option_menu_in, ChannelAnimations.tersearch_option_menu_out);
                transaction.show(optionMenuFragment);
            } else {
                transaction.setCustomAnimations(ChannelAnimations.tersearch_option_menu_in, ChannelAnimations.tersearch_option_menu_out);
                transaction.hide(optionMenuFragment);
                if (shortcutMenuBar != null) {
                    shortcutMenuBar.hideAfterClickMenu();
                }
            }
        }
        transaction.commitAllowingStateLoss();
        return false;
    }

    @Override
    public void openSettings() {
        if (pageInfo != null) {
            SearchEventLogger2.logSourceEvent("ter_search_setting_button", "ter_search_web_result_option_menu_show");
            Class browserSettings = SearchViewFactory.getSafetySettingsClass();
            if (browserSettings != null) {
                Intent settings = new Intent(this, browserSettings);
                settings.putExtra("web_url", pageInfo.url);
                settings.putExtra("web_title", pageInfo.title);
                this.startActivity(settings);
            }
        }
    }

    /**
     * Empty input brings back the before-input panel and any other text asks for suggestions; the
     * engine list is shown in both cases.
     */
    private void updateSuggestion(String input) {
        if (TextUtils.isEmpty(input)) {
            hideSuggestion();
            showBeforeInput();
        } else {
            showSuggestion();
            if (suggestionView != null && isSuggestionVisible()) {
                suggestionView.requestSuggestions(input);
            }
        }

        if (addressBar != null) {
            addressBar.setSearchEngineVisibility(View.VISIBLE);
        }
    }
    public void logTabEvent(final String type) {
        SearchStatistics.logEvent("ter_tab", type, "ter_internet");
    }

    /**
     * The channel name itself is the event name; getTabName maps the known names and falls back to
     * "ter_web".
     */
    public void logChannelEvent(final String channel) {
        SearchStatistics.logEvent(
                channel,
                SearchUtils.getEngineKeyOrDefault(appContext),
                getTabName(channel),
                fromSource);
    }

    private String getTabName(final String name) {
        String result = "ter_web";
        if ("ter_search_internet_tab_web".equals(name)) {
            result = "ter_web";
        } else if ("ter_search_internet_tab_pic".equals(name)) {
            result = "ter_image";
        } else if ("ter_search_internet_tab_video".equals(name)) {
            result = "ter_video";
        } else if ("ter_search_internet_tab_apps".equals(name)) {
            result = "ter_apps";
        } else if ("ter_search_internet_tab_games".equals(name)) {
            result = "ter_games";
        }
        return result;
    }

    public void hideInput() {
        if (addressBar != null) {
            addressBar.hideInput();
        }
    }

    /**
     * Hides the menu fragment if it exists and closes the shortcut menu either way.
     */
    public void hideOptionMenu() {
        if (optionMenuFragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(ChannelAnimations.tersearch_option_menu_in, ChannelAnimations.tersearch_option_menu_out);
            transaction.hide(optionMenuFragment);
            transaction.commitAllowingStateLoss();
        }

        if (shortcutMenuBar != null) {
            shortcutMenuBar.hideAfterClickMenu();
        }
    }
    /**
     * URLs never recorded in urlTabIndexMap count as -1, the same as a page not reached by a
     * channel search.
     */
    private int getTabIndex(String url)
    {
        if (urlTabIndexMap.containsKey(url))
        {
            return urlTabIndexMap.get(url);
        }
        else
        {
            return -1;
        }
    }
    /**
     * -1 hides the channel list; any other value shows it and selects that position.
     */
    private void showChannelForTab(int type) {
        if (channelListView != null) {
            if (type == -1) {
                channelListView.setVisibility(View.GONE);
            } else {
                channelListView.setVisibility(View.VISIBLE);
                selectChannel(type);
            }
        }
    }

    /**
     * A position at or past the end of the list is ignored.
     */
    private void selectChannel(int position) {
        if (channelList != null && channelList.size() > position) {
            for (int i = 0; i < channelList.size(); i++) {
                channelList.get(i).setSelected(false);
            }
            channelList.get(position).setSelected(true);
            refreshChannelList(channelList);
        }
    }

    /**
     * Always starts at 0; when it finishes, the top bar starts its fly animation.
     */
    private final void animateProgress(ProgressBar bar, int targetProgress, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", 0, targetProgress);
        animator.setDuration(duration);
        animator.setInterpolator(Interpolators.accelerateDecelerateInterpolator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (topProgressBar != null) {
                    topProgressBar.startFlyAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
    private void searchWithKeyword(String keyword) {
        loadSearchUrl(keyword, searchTypeIndex);
    }

    public void showTopProgress() {
        if (topProgressBar != null) {
            topProgressBar.setVisibility(View.VISIBLE);
            animateProgress(topProgressBar.getNormalProgressBar(), 80, 600);
        }
    }

    public boolean canGoBack() {
        return webView != null ? webView.canGoBack() : false;
    }

    public boolean canGoForward() {
        return webView != null ? webView.canGoForward() : false;
    }

    /**
     * Every touch is looked at before normal dispatch and never consumed, so the web view still
     * gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Swipes that start over the channel list area or the shortcut menu are ignored. Example: down
     * at (100, 500) with scroll 0 and up at (110, 700) is vertical (200 > 10), the scroll did not
     * change and the finger moved down, so scrollDown is true and a hidden list is brought into
     * view. With an input panel open, any vertical swipe only hides the input.
     */
    private void handleTouch(MotionEvent event) {
        if (isTouchOnChannelList((int) event.getRawY()) ||
                isTouchOnShortcutMenu((int) event.getRawY())) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchDownScrollY = webView.getScrollY();
                break;

            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - touchDownY) > Math.abs(event.getX() - touchDownX)) {
                    if (isSuggestionVisible() || isBeforeInputVisible()) {
                        hideInput();
                        break;
                    }
                    boolean scrollDown;
                    float scrollY = webView.getScrollY();
                    if (scrollY - touchDownScrollY < 0
                            || (scrollY - touchDownScrollY == 0 && event.getY() > touchDownY)) {
                        scrollDown = true;
                    } else {
                        scrollDown = false;
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) channelListView.getLayoutParams();
                    if (scrollDown) {
                        if (hideAnimator != null && params.topMargin == -channelListView.getHeight()) {
                            boolean enable = isCurrentChannelEnabled();
                            // On picks channels the list comes back on any downward swipe; on web
                            // pages only when the page is scrolled to the top.
                            if ((!enable && webView.getScrollY() == 0) || enable) {
                                hideAnimator.setFloatValues(1, 0);
                                hideAnimator.start();
                            }
                        }
                    } else {
                        if (showAnimator != null && params.topMargin == 0) {
                            showAnimator.setFloatValues(0, 1);
                            showAnimator.start();
                        }
                    }
                }
                break;
        }
    }
    /**
     * Both animators map their value to a top margin of minus the list height times the value.
     * hideAnimator goes 1 to 0, moving the margin from -height to 0 and bringing the list into
     * view; showAnimator goes 0 to 1 and tucks it away. Example: height 120 halfway gives -60.
     * Each end listener snaps to the final margin and clears isAnimatingTopMargin.
     */
    private void initAnimators() {
        hideAnimator = ValueAnimator.ofFloat(1, 0);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                isAnimatingTopMargin = true;
                setChannelTopMargin((int) (-channelListView.getHeight() * value));
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setChannelTopMargin(0);
                isAnimatingTopMargin = false;
            }
        });
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.setDuration(250);

        showAnimator = ValueAnimator.ofFloat(0, 1);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                isAnimatingTopMargin = true;
                float value = (float) valueAnimator.getAnimatedValue();
                setChannelTopMargin((int) (-channelListView.getHeight() * value));
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setChannelTopMargin(-channelListView.getHeight());
                isAnimatingTopMargin = false;
            }
        });
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.setDuration(250);
    }

    /**
     * The layout params must be set back for the margin change to trigger a relayout.
     */
    private void setChannelTopMargin(int value) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) channelListView.getLayoutParams();
        params.topMargin = value;
        channelListView.setLayoutParams(params);
    }

    /**
     * Without an address bar the generic web search name is returned.
     */
    @Override
    public String getChannelName(final int type) {
        if (addressBar != null) {
            return addressBar.getEngineTitle(type);
        }
        return appContext.getString(ChannelStrings.search_type_web_search);
    }

    /**
     * Called on every page start, but shows the toast at most once per activity and at most three
     * times in all, through the persisted counter.
     */
    private void showFantasyToast() {
        if (!fantasyToastShown) {
            int count = IntPrefs.getIntPref(appContext, "sp_key_search_browser_tab_fantasy_toast", 0);
            if (count < 3) {
                fantasyToastShown = true;
                IntPrefs.setIntPref(appContext, "sp_key_search_browser_tab_fantasy_toast", count + 1);
                UiUtils.showToast(appContext, appContext.getString(ChannelStrings.str_search_locker_fantasy_toast), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Returns an empty string when the address bar finds no engine in the list.
     */
    @Override
    public String getCurrentEngineKey() {
        SEInfo info = addressBar.findEngine(searchEngineInfos);
        if (info != null) {
            return info.key;
        }
        return "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the channel items after a configuration change.
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts a search only when the dictionary names a query parameter for the page's host and the
     * URL carries a non-empty value for it. Example: if the host maps to "q", a URL with "?q=cats"
     * is logged. Parsing failures are ignored.
     */
    private void reportSearchResult(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String host = UrlNormalizer.getHostKey(url);
            String key = SearchKeyDictionary.getInstance(appContext).getValue(host);
            if (!TextUtils.isEmpty(key)) {
                Uri uri = Uri.parse(url);
                String data = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(data)) {
                    SearchStatistics.logSearchAll("ter_search_all");
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Channel indexes 0 to 5 map to their statistics names, and any other index is logged as
     * "ter_web".
     */
    private String channelNameFor(int type){
        String name = "ter_web";
        switch (type){
            case 0:name = "ter_web";
                break;
            case 1:name = "ter_image";
                break;
            case 2:name = "ter_video";
                break;
            case 3:name = "ter_apps";
                break;
            case 4:name = "ter_games";
                break;
            case 5:name = "ter_news";
                break;
            default:break;
        }
        return name;
    }
}
