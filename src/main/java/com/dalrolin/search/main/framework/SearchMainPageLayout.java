/*
 * Home search page: it inflates a column of cards, wraps each SearchCard child in an item for a
 * ViewOrderer, and re-sorts the column whenever an item reports a change. Whether the history, app
 * and hot-word cards are shown comes from DefaultSearchCardSettings. updateCardVisibility applies
 * those settings and refreshes each card it shows. On page start, history is hidden and app search
 * cleared. On page stop, the history adapter is stopped and app results cleared.
 */
package com.dalrolin.search.main.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalrolin.search.main.app.SearchAppCardView;
import com.dalrolin.search.main.history.SearchHistoryCardView;
import com.dalrolin.search.main.hotword.SearchHotWordAndRankCardView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.DefaultSearchCardSettings;
import app.launcher.ResourceIds;
import app.launcher.SearchCard;
import app.launcher.SearchCardItem;
import app.launcher.SearchCardSettings;
import app.launcher.SearchPageListener;
import app.launcher.ViewOrderer;

public class SearchMainPageLayout extends FrameLayout implements SearchPageListener {
    private SearchHistoryCardView historyCard;
    private SearchHotWordAndRankCardView hotWordCard;
    private SearchAppCardView appCard;
    private SearchCardSettings visibilityPolicy;
    private ArrayList<SearchCard> cardList = new ArrayList<>();
    private ViewOrderer cardLayout;
    private LinearLayout contentContainer;

    public SearchMainPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, ResourceIds.Layout2.layout_search_main_page, this);
        this.contentContainer = this.findViewById(ResourceIds.Id.search_main_content_container);
        // Must run after contentContainer is found and before the ViewOrderer is built, because it
        // reads the container's children to fill cardList.
        this.collectCards();
        this.visibilityPolicy = new DefaultSearchCardSettings(context);
        // The observers created in wrapCards read cardLayout only when they run, so re-sorting
        // works once this assignment has been made.
        this.cardLayout = new ViewOrderer(this.contentContainer, this.wrapCards(this.cardList));
        this.historyCard = this.findViewById(ResourceIds.Id.history_card);
        this.hotWordCard = this.findViewById(ResourceIds.Id.hot_word_card);
        this.appCard = this.findViewById(ResourceIds.Id.app_card);
    }

    public SearchMainPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void collectCards() {
        View child;
        // Scans only direct children of the container. Cards nested deeper are not collected or
        // ordered.
        for (int count = this.contentContainer.getChildCount(), i = 0; i < count; ++i) {
            child = this.contentContainer.getChildAt(i);
            if (child instanceof SearchCard) {
                this.cardList.add((SearchCard) child);
            }
        }
    }

    public boolean isDismissable() {
        return false;
    }

    public boolean isCollapsed() {
        return false;
    }

    public void handleHistoryTouch(MotionEvent event) {
        this.historyCard.handleTouch(event);
    }

    /**
     * All items share one observer, so a change reported by any card re-sorts the whole column.
     */
    private List<ViewOrderer.OrderedItem> wrapCards(List<SearchCard> cards) {
        Runnable observer = this::onCardsChanged;
        List<ViewOrderer.OrderedItem> result = new ArrayList<>();
        for (SearchCard card : cards) {
            if (card instanceof View) {
                result.add(new SearchCardItem(card, observer));
            }
        }

        return result;
    }


    private void onCardsChanged() {
        this.cardLayout.sortViews();
    }

    public void resetScroll() {
        // Returns the card column to its top-left scroll position.
        this.contentContainer.scrollTo(0, 0);
    }

    public void updateCardVisibility() {
        // Each card that is enabled is reloaded or refreshed before being made visible.
        if (this.visibilityPolicy.isHistoryEnabled()) {
            this.historyCard.reloadHistory();
            this.historyCard.setVisibility(View.VISIBLE);
        } else {
            this.historyCard.setVisibility(View.GONE);
        }

        if (this.visibilityPolicy.isAppEnabled()) {
            this.appCard.resetSearch();
            this.appCard.setVisibility(View.VISIBLE);
        } else {
            // The app card is also cleared when disabled, so no earlier results remain in it.
            this.appCard.clearResults();
            this.appCard.setVisibility(View.GONE);
        }

        if (this.visibilityPolicy.isHotWordEnabled()) {
            this.hotWordCard.refreshDisplay();
            this.hotWordCard.setVisibility(View.VISIBLE);
        } else {
            this.hotWordCard.setVisibility(View.GONE);
        }

    }

    public void setFromSource(String fromSource) {
        // Only the history card receives the source.
        this.historyCard.setFromSource(fromSource);
    }

    @Override
    public void onPageStart() {
        // The card fields may be null if the layout lacks those IDs, so each call is guarded.
        if (this.historyCard != null) {
            this.historyCard.onHide();
        }

        if (this.appCard != null) {
            this.appCard.onSearchCleared();
        }

    }

    @Override
    public void onPageStop() {
        if (this.historyCard != null) {
            this.historyCard.stopAdapter();
        }

        if (this.appCard != null) {
            this.appCard.clearResults();
        }

    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onPagePause() {
    }
}
