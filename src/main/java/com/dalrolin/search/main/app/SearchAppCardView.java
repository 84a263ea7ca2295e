/*
 * Card that shows app results in a four-column grid and hides itself when there are none. The card
 * starts in navigation mode. resetSearch keeps it there and asks the controller for default apps.
 * search leaves that mode and asks the controller to filter by a query, passing this card as the
 * callback. onFilterResult copies the results into the adapter, toggles visibility and notifies
 * the matching listener. updateCardVisibility sets the show-more state that onClick later reads.
 * navigationMode decides which event is logged on a tap and whether a result is logged at all.
 */
package com.dalrolin.search.main.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.dalrolin.search.main.framework.SearchCardTitleBar;
import com.dalrolin.search.main.widget.InnerScrollGridView;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AppFilter;
import app.launcher.AppIcons;
import app.launcher.AppInfo;
import app.launcher.AppLauncher;
import app.launcher.AppListListener;
import app.launcher.AppSearchAdapter;
import app.launcher.AppSearchController;
import app.launcher.ResourceIds;
import app.launcher.SearchCard;
import app.launcher.SearchEventLogger;

public class SearchAppCardView extends FrameLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, AppListListener, AppFilter.FilterCallback, SearchCard {
    private AppSearchAdapter appAdapter;
    private AppSearchController appSearcher;
    private List<AppInfo> appList;
    SearchCardTitleBar titleBar;
    /**
     * True until search runs and set back by resetSearch. onItemClick and onFilterResult read it
     * to pick what they log.
     */
    private boolean navigationMode = true;
    private String fromSource;
    private MatchingDegreeListener matchingListener;
    /**
     * Changed only by expandCard and collapseCard. onClick reads it but never flips it.
     */
    private boolean expanded = false;
    private long lastSearchTime = 0;

    public SearchAppCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, ResourceIds.Layout2.search_app_card, this);
        appSearcher = new AppSearchController(context);
        titleBar = findViewById(ResourceIds.Id.search_card_title_bar);
        titleBar.setTile(ResourceIds.Strings.search_result_apps_title);
        titleBar.setShowMoreOnClickListener(this);
        appAdapter = new AppSearchAdapter(context, this);
        InnerScrollGridView gridView = (InnerScrollGridView) findViewById(ResourceIds.Id.gridView);
        // Four columns, the same count as the collapsed limit used in updateCardVisibility,
        // onClick and clearResults.
        gridView.setNumColumns(4);
        if (null != gridView) {
            gridView.setAdapter(appAdapter);
            gridView.setOnItemClickListener(this);
        }
    }

    public SearchAppCardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null == appAdapter) {
            return;
        }
        // Positions outside the adapter's count are ignored, so getVisibleItem is only asked for
        // an index it holds.
        if (position < 0 || position >= appAdapter.getCount()) {
            return;
        }
        // A null entry skips the launch, but the tap is still logged below.
        AppInfo app = appAdapter.getVisibleItem(position);
        if (null != app) {
            boolean success = AppLauncher.launch(getContext(), app);
            // The last argument is true when the launch failed, so the provider then starts the
            // app itself.
            AppIcons.onAppClick(view, app, !success);
        }
        // The tapped position is logged as a string, under a navigation event or a local-search
        // event depending on the mode.
        if (navigationMode) {
            SearchEventLogger.logNameSourceAlt(String.valueOf(position), "ter_navigation_app");
        } else {
            SearchEventLogger.logNameTypeSource(String.valueOf(position),
                    "ter_app", "ter_search_local");
        }
    }

    @Override
    public void onFilterResult(CharSequence query, List<AppInfo> resultList) {
        // A null or empty result hides both the card and its title bar. appList keeps whatever an
        // earlier call stored.
        if (null != resultList && !resultList.isEmpty()) {
            setVisibility(VISIBLE);
            titleBar.setVisibility(VISIBLE);
            // The list is allocated once and reused. clear plus addAll copies the entries, so the
            // adapter holds this card's list and not the caller's resultList object.
            if (null == appList) {
                appList = new ArrayList<AppInfo>();
            }
            appList.clear();
            appList.addAll(resultList);
            appAdapter.setItems(appList);
            // A result is logged only in search mode. Default apps loaded by resetSearch are not
            // logged.
            if (!navigationMode) {
                SearchEventLogger.logNameFlagSource("ter_search_local",
                        "ter_app", "ter_search_local");
            }
        } else {
            setVisibility(GONE);
            titleBar.setVisibility(GONE);
        }
        // The listener is notified on both the empty and non-empty paths.
        notifyMatchingDegree(query, resultList);
    }

    /**
     * Sends the constant 9998 whenever a listener is set, whatever the query or the results.
     */
    private void notifyMatchingDegree(CharSequence query, List<AppInfo> resultList) {
        TextUtils.isEmpty(query);
        if (null != matchingListener) {
            matchingListener.onMatchingDegreeChanged(9998);
        }
    }

    private void expandCard() {
        titleBar.showShowMore();
        titleBar.setShowMoreRotation(true);
        expanded = true;
    }

    private void collapseCard() {
        titleBar.showShowMore();
        titleBar.setShowMoreRotation(false);
        expanded = false;
    }

    @Override
    public void updateCardVisibility(int totalItems, boolean autoExpand) {
        if (totalItems <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        if (autoExpand) {
            expandCard();
        } else {
            if (totalItems > 4) {
                collapseCard();
            } else {
                titleBar.hideShowMore();
            }
        }
    }

    /**
     * Switches to search mode before filtering, so any result that comes back is logged as a local
     * search.
     */
    public void search(String query) {
        navigationMode = false;
        lastSearchTime = System.currentTimeMillis();
        appSearcher.filterApps(query, this, Integer.MAX_VALUE);
    }

    public void setFromSource(String source) {
        fromSource = source;
    }

    /**
     * Returns to navigation mode and asks the controller for the default app set, again passing
     * this card as the callback.
     */
    public void resetSearch() {
        navigationMode = true;
        appSearcher.loadDefaultApps(this);
    }

    public void onSearchCleared() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnMatchingDegreeChangedListener(MatchingDegreeListener listener) {
        matchingListener = listener;
    }

    /**
     * Only the title bar's show-more view acts here. If expanded, every item is shown. Otherwise
     * the adapter is cut back to four visible items.
     */
    @Override
    public void onClick(View v) {
        if (titleBar.isShowMoreView(v)) {
            if (null == appAdapter) {
                return;
            }
            if (expanded) {
                appAdapter.showAllItems();
            } else {
                appAdapter.setMaxVisibleCount(4);
                appAdapter.updateVisibleItems();
            }
        }
    }

    /**
     * Restores the four-item limit and empties the adapter, but leaves the card's visibility and
     * appList as they are.
     */
    public void clearResults() {
        if (null != appAdapter) {
            appAdapter.setMaxVisibleCount(4);
            appAdapter.setItems(null);
            appAdapter.updateVisibleItems();
        }
    }
}
