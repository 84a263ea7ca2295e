/*
 * Result page for typed queries. scheduleSearch posts the text to a Handler, which after short
 * delays runs updateApps and updateCards. Each of those passes the text to the cards that
 * DefaultSearchCardSettings enables and hides the disabled ones. Cards found directly inside the
 * content container are wrapped for a ViewOrderer, which re-sorts them when any card reports a
 * change. Tapping a suggestion launches and logs a search, while a suggestion's search action
 * sends its keyword back through OnSearchTextChangeListener. Lifecycle calls go to childListeners,
 * and onPageStop also clears the app, audio and video results.
 */
package com.dalrolin.search.main.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalrolin.search.main.app.SearchAppCardView;
import com.dalrolin.search.main.contact.SearchContactCardView;
import com.dalrolin.search.main.media.SearchAudioCardView;
import com.dalrolin.search.main.media.SearchVideoCardView;
import com.dalrolin.search.main.suggest.SearchSuggestViewCardView;
import com.dalrolin.suggestsearch.SearchSuggestRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.launcher.DefaultSearchCardSettings;
import app.launcher.ResourceIds;
import app.launcher.SearchCard;
import app.launcher.SearchCardItem;
import app.launcher.SearchCardSettings;
import app.launcher.SearchEventLogger;
import app.launcher.SearchLauncher;
import app.launcher.SearchPageListener;
import app.launcher.SessionInfo;
import app.launcher.ViewOrderer;

public class SearchResultPageLayout extends FrameLayout implements SearchPageListener {
    private LinearLayout contentContainer;
    private SearchSuggestViewCardView suggestCard;
    private SearchAppCardView appCard;
    private SearchContactCardView contactCard;
    private SearchAudioCardView audioCard;
    private SearchVideoCardView videoCard;
    private OnSearchTextChangeListener textChangeListener;
    private SearchCardSettings visibilityPolicy;
    private ArrayList<SearchCard> cardList = new ArrayList<>();
    private ViewOrderer cardLayout;
    private String fromSource;
    /**
     * Receives every forwarded lifecycle call. The constructor adds only the contact card, and
     * null entries are skipped when forwarding.
     */
    private List<SearchPageListener> childListeners;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that constructs this layout.
     */
    private SearchHandler searchHandler;

    public SearchResultPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, ResourceIds.Layout2.layout_search_result_page, this);
        this.childListeners = new ArrayList<>();
        this.contentContainer = this.findViewById(ResourceIds.Id.search_result_content_container);
        this.suggestCard = this.findViewById(ResourceIds.Id.filter_suggest_card);
        this.appCard = this.findViewById(ResourceIds.Id.filter_app_card);
        this.contactCard = this.findViewById(ResourceIds.Id.filter_contact_card);
        this.childListeners.add(this.contactCard);
        this.audioCard = this.findViewById(ResourceIds.Id.filter_audio_card);
        this.videoCard = this.findViewById(ResourceIds.Id.filter_video_card);
        this.visibilityPolicy = new DefaultSearchCardSettings(context);
        this.collectCards();
        // Built after collectCards has filled cardList. The observer inside each item reads
        // cardLayout only when it runs.
        this.cardLayout = new ViewOrderer(this.contentContainer, this.wrapCards(this.cardList));
        this.searchHandler = new SearchResultPageLayout.SearchHandler(this);
        // The suggestion callbacks are wired only when the layout contains the suggest card.
        if (this.suggestCard != null) {
            this.suggestCard.setOnSuggestClickListener(new SearchSuggestRecyclerView.OnSuggestClickListener() {
                @Override
                public void onSuggestClick(String keyword) {
                    // An empty or null keyword is ignored: no launch and no log.
                    if (!TextUtils.isEmpty(keyword)) {
                        // fromSource is read at click time, so a setFromSource call made after
                        // construction applies here.
                        SearchLauncher.startSearch(SearchResultPageLayout.this.getContext(), keyword, SearchResultPageLayout.this.fromSource, "keyword_suggestion");
                        SearchEventLogger.logTriggerEngine("ter_suggestion", SessionInfo.getSessionId(SearchResultPageLayout.this.getContext()), "ter_search_local", SearchResultPageLayout.this.fromSource);
                    }

                }

                @Override
                public void onSuggestSearch(String keyword) {
                    // Sends the keyword back to the owner of the listener, which can place it in
                    // the search bar. Nothing happens if no listener is set.
                    if (SearchResultPageLayout.this.textChangeListener != null) {
                        SearchResultPageLayout.this.textChangeListener.onSearchTextChanged(keyword);
                    }

                }
            });
        }

    }

    public SearchResultPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void collectCards() {
        View child;
        for (int count = this.contentContainer.getChildCount(), i = 0; i < count; ++i) {
            child = this.contentContainer.getChildAt(i);
            if (child instanceof SearchCard) {
                this.cardList.add((SearchCard) child);
            }
        }

    }

    private List<ViewOrderer.OrderedItem> wrapCards(List<SearchCard> cards) {
        List<ViewOrderer.OrderedItem> result = new ArrayList<>();

        // Reads cardLayout when it runs, after the constructor has assigned it.
        Runnable observer = new Runnable() {
            @Override
            public void run() {
                SearchResultPageLayout.this.cardLayout.sortViews();
            }
        };

        for (SearchCard card : cards) {
            if (card instanceof View) {
                result.add(new SearchCardItem(card, observer));
            }
        }
        return result;
    }

    public void setFromSource(String source) {
        this.fromSource = source;
    }

    public void setOnChangeSearchBarTextListener(OnSearchTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Posts what=1 for updateApps after 50 ms and what=0 for updateCards after 200 ms. For
     * example, typing "a" and then "ab" 30 ms later removes both pending "a" messages, so apps
     * search "ab" 50 ms and cards search "ab" 200 ms after the second keystroke. Card searches
     * therefore run only once typing pauses for 200 ms.
     */
    public void scheduleSearch(String searchText) {
        Message appMessage = Message.obtain();
        appMessage.obj = searchText;
        appMessage.what = 1;
        Message cardMessage = Message.obtain();
        cardMessage.obj = searchText;
        cardMessage.what = 0;
        // Drop still pending searches for older text before queueing the new ones
        this.searchHandler.removeMessages(1);
        this.searchHandler.sendMessageDelayed(appMessage, 50);
        this.searchHandler.removeMessages(0);
        this.searchHandler.sendMessageDelayed(cardMessage, 200);
    }

    public void resetSuggest() {
        // Empties the suggestion card's results without starting a new search.
        this.suggestCard.clear();
    }

    public void updateApps(String searchText) {
        // When disabled, the app card is hidden and no search runs.
        if (this.visibilityPolicy.isAppResultEnabled()) {
            this.appCard.search(searchText);
        } else {
            this.appCard.setVisibility(View.GONE);
        }

    }

    public void updateCards(String searchText) {
        if (this.visibilityPolicy.isSuggestEnabled()) {
            // A suggest card that is currently gone is emptied before its next search, so results
            // from an older query are not shown with the new one.
            if (View.GONE == this.suggestCard.getVisibility()) {
                this.suggestCard.clear();
            }
            this.suggestCard.search(searchText);
        } else {
            this.suggestCard.setVisibility(View.GONE);
        }

        // The contact, audio and video cards follow the same rule: search when enabled, hide when
        // disabled.
        if (this.visibilityPolicy.isContactEnabled()) {
            this.contactCard.search(searchText);
        } else {
            this.contactCard.setVisibility(View.GONE);
        }

        if (this.visibilityPolicy.isAudioEnabled()) {
            this.audioCard.search(searchText);
        } else {
            this.audioCard.setVisibility(View.GONE);
        }

        if (this.visibilityPolicy.isVideoEnabled()) {
            this.videoCard.search(searchText);
        } else {
            this.videoCard.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageStart() {
        // Forwards the start call to each non-null child listener.
        Iterator<SearchPageListener> iterator = this.childListeners.iterator();
        while (iterator.hasNext()) {
            SearchPageListener listener = iterator.next();
            if (listener != null) {
                listener.onPageStart();
            }
        }
    }

    @Override
    public void onPageStop() {
        // The app, audio and video cards are cleared here directly, before the child listeners get
        // the stop call.
        this.appCard.clearResults();
        this.audioCard.clear();
        this.videoCard.clear();
        Iterator<SearchPageListener> iterator = this.childListeners.iterator();

        while (iterator.hasNext()) {
            SearchPageListener listener = iterator.next();
            if (listener != null) {
                listener.onPageStop();
            }
        }

    }

    @Override
    public void onPageResume() {
        // Forwards resume to the child listeners only.
        Iterator<SearchPageListener> iterator = this.childListeners.iterator();
        while (iterator.hasNext()) {
            SearchPageListener listener = iterator.next();
            if (listener != null) {
                listener.onPageResume();
            }
        }

    }

    @Override
    public void onPagePause() {
        // Forwards pause to the child listeners only.
        Iterator<SearchPageListener> iterator = this.childListeners.iterator();
        while (iterator.hasNext()) {
            SearchPageListener listener = iterator.next();
            if (listener != null) {
                listener.onPagePause();
            }
        }
    }

    public interface OnSearchTextChangeListener {
        void onSearchTextChanged(String text);
    }

    /**
     * A static class holding the layout by WeakReference, so queued messages do not keep the page
     * alive. Messages that arrive after the layout has been collected are dropped.
     */
    static class SearchHandler extends Handler {
        SearchResultPageLayout layout = null;
        /**
         * layout and pendingText are filled only for the length of one message. layout is set back
         * to null afterwards, so no strong reference is kept between messages.
         */
        String pendingText = null;
        private WeakReference<SearchResultPageLayout> layoutRef;

        SearchHandler(SearchResultPageLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 runs updateCards and what 1 runs updateApps, matching scheduleSearch. Any
            // other code is ignored.
            switch (msg.what) {
                case 0:
                    this.pendingText = (String) msg.obj;
                    this.layout = this.layoutRef.get();
                    if (this.layout != null) {
                        this.layout.updateCards(this.pendingText);
                    }
                    this.layout = null;
                    break;
                case 1:
                    this.pendingText = (String) msg.obj;
                    this.layout = this.layoutRef.get();
                    if (this.layout != null) {
                        this.layout.updateApps(this.pendingText);
                    }
                    this.layout = null;
            }

        }
    }

}
