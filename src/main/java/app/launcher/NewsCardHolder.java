/*
 * Holds the news card on the smart screen. createView builds a NewsCardLayout wired to one click
 * listener, and bindData registers this holder with its NewsCardFactory and binds the presenter's
 * current list once. Refreshes go through trackAction, which shows the loading state and asks the
 * presenter for data; lists arrive through setItems. onStart calls request, which clears the
 * layout and the presenter's news and resets the loaded flag, so the next bind loads again. A
 * refresh requested by event 3 waits until the card can refresh and the configured interval has
 * passed.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velsania.incubator.news.home.activity.HomeActivity;
import com.dalrolin.project_xal.launcher.lorvovia.ui.NewsCardLayout;
import com.lorvovia.org.holder.LorvoViaBaseHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsCardHolder extends LorvoViaBaseHolder<NewsCardFactory> {
    private NewsCardLayout cardLayout;
    /**
     * Time of the last timed or empty-list refresh, in ms since epoch, compared against the
     * channel interval in reportExposureDuration.
     */
    private long lastRefreshTime;
    /**
     * Set by event 3, and cleared once reportExposureDuration runs while the card can refresh,
     * whether or not the interval had passed.
     */
    private boolean pendingRefresh;
    /**
     * Copy of the last bound list, used on click to find an item's position; it is an empty list
     * when null was bound.
     */
    private CopyOnWriteArrayList<NewsBase> cachedItems;
    private NewsCardFactory presenter;
    /**
     * Guards isEnabled so the initial list is bound once per bind cycle; request clears it.
     */
    private boolean loaded;
    private boolean visible = true;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Context context = view.getContext();
            int id = view.getId();
            final Analytics.ClickEvent clickEvent = Analytics.newClickEvent("news_card");
            clickEvent.setFromSource("spread_screen").setContainer("news_card");
            if (id == R.id.iv_edit_news) {
                NewsCardHolder.this.refreshNews(context);
                clickEvent.setCategory("refresh").send();
                FeedStatsReporter.reportClick("news_card","refresh","spread_screen", null,null);
            } else if (id == R.id.iv_edit_news_hot) {
                // A failure saving the module id or launching HomeActivity is swallowed, and the
                // more click is still reported.
                try {
                    NewsTagPrefs.saveModuleId(context,1);
                    HomeActivity.launch(context,5);
                } catch (Exception e) {

                }
                FeedStatsReporter.reportClick("news_card","more","spread_screen", null,null);
                clickEvent.setCategory("more").send();
            } else if (id == R.id.view_error) {
                // A tag of 1281, the status NewsRepository reports when no network is available,
                // opens system settings; any other tag retries the load.
                if ((Integer) view.getTag() == 1281) {
                    try {
                        context.startActivity(new Intent("android.settings.SETTINGS"));
                    } catch (Exception e) { }
                } else {
                    NewsCardHolder.this.refreshNews(context);
                    FeedStatsReporter.reportClick("news_card","refresh","spread_screen", null,null);
                }
            } else if (view.getTag() instanceof FeedVideoItem ||
                    view.getTag() instanceof NewsItem) {
                NewsBase item = (NewsBase) view.getTag();
                NewsTagPrefs.showNewsPopup(item, (Activity) context, view);
                if (NewsCardHolder.this.presenter != null) {
                    // Position is the item's index in cachedItems: 0 when nothing is cached and -1
                    // when the item is not found. A first item with fewer than 4 cached items is
                    // flagged stick.
                    int position = 0;
                    boolean isOnHide = false;
                    if (NewsCardHolder.this.cachedItems != null && NewsCardHolder.this.cachedItems.size() > 0) {
                        position = NewsCardHolder.this.cachedItems.indexOf(item);
                        if (position == 0 && NewsCardHolder.this.cachedItems.size() < 4) {
                            isOnHide = true;
                        }
                    }
                    if (NewsCardHolder.this.getContext() != null) {
                        FeedStatsReporter.reportNewsClick("" + item.getId(),"spread_screen",CardViewCreator.getCategory(item.getType()),position,"news_card",item.getStats_ext_info(), NewsPrefs.getNewsCountry(getContext()), NewsPrefs.getLang(getContext()));
                    }
                    clickEvent.setCategory("item").setPosition(position).setFlag(isOnHide ? "stick" : "").send();
                }
            }else if (id == R.id.title_bar_right_image){
                if (cardLayout.isInterestVisible()){
                    cardLayout.showInterest();
                }else{
                    cardLayout.hideInterest();
                }
                FeedStatsReporter.reportClick("news_card_interest","interest","spread_screen",null,"interest");
            }
        }
    };

    public NewsCardHolder(final Context context, final CardListController listener) {
        super(context, listener);
    }

    @Override
    public View createView(final Context context) {
        cardLayout = new NewsCardLayout(context);
        cardLayout.setClickListener(clickListener);
        return cardLayout;
    }

    @Override
    public void onViewShown(View renderer) {
        super.onViewShown(renderer);
    }

    @Override
    public void onViewAttached(View renderer) {
        super.onViewAttached(renderer);
        // Attaching marks the card visible before reportExposureDuration checks canRefresh, so a
        // refresh held back since event 3 can fire here.
        setVisible(true);
        cardLayout.onPause();
        reportExposureDuration();
    }

    @Override
    public void onViewRecycled(View renderer) {
        super.onViewRecycled(renderer);
    }

    @Override
    public void onViewDetached(final View renderer) {
        super.onViewDetached(renderer);
        // Cleared first, so a later event 3 only sets pendingRefresh and does not refresh while
        // detached.
        setVisible(false);
        if (cardLayout != null) {
            cardLayout.onDestroy();
            cardLayout.stopAnimations();
        }
    }

    @Override
    public void bindData(final NewsCardFactory presenter, final int position) {
        super.bindData(presenter, position);
        // The presenter gets a back reference to this holder before isEnabled reads the
        // presenter's list.
        this.presenter = presenter;
        this.presenter.setPresenter(this);
        isEnabled();
    }

    @Override
    public void refreshContent() {
    }

    public boolean canRefresh() {
        // All three must hold: visible is set by attach and detach, and the other two are the base
        // holder's foreground and user-visible states.
        return visible && isForeground() && isUserVisible();
    }

    private void reportExposureDuration() {
        if (canRefresh()) {
            if (pendingRefresh) {
                long now = System.currentTimeMillis();
                // The interval is the channel time in minutes, at least 5. Example: a channel time
                // of 3 gives 5, so a refresh needs more than 300000 ms since lastRefreshTime.
                long duration = Math.max(5L, ContentConfigManager.getInstance().getChannelTime());
                if (now - lastRefreshTime > duration * 60 * 1000) {
                    trackAction(1025);
                    lastRefreshTime = now;
                    // After a timed refresh, a locale flag already set by an earlier
                    // checkLocaleChanged also triggers a full loadNews.
                    if (NewsRepository.getInstance(getContext()).isLocaleChanged()) {
                        getPermissions();
                    }
                }
                pendingRefresh = false;
            }
        }
    }

    public void showChannels(List<UserChannel> userChannelList, int status) {
        if (cardLayout != null) {
            cardLayout.showInterestPanel(userChannelList, status, new NewsTagPanel.TagPanelListener() {
                @Override
                public void onClose() {
                    if (NewsCardHolder.this.presenter != null) {
                        // Closing the panel drops the presenter's news and requests a refresh with
                        // action 1026, the same code as the manual refresh.
                        NewsCardHolder.this.presenter.clearNews();
                    }
                    trackAction(1026);
                }

                @Override
                public void onApply() {
                }
            });
        }
    }

    /**
     * done clears the layout before binding; a null newsItems is passed on to bindCards as is,
     * while cachedItems becomes empty.
     */
    public void setItems(List<NewsBase> newsItems, int prevStatus, boolean done) {
        if (newsItems == null) {
            this.cachedItems = new CopyOnWriteArrayList();
        } else {
            this.cachedItems = new CopyOnWriteArrayList(newsItems);
        }
        if (this.cardLayout != null) {
            if (done) {
                this.cardLayout.clearCards();
            }
            this.cardLayout.bindCards(newsItems, prevStatus);
        }
    }

    public void isEnabled() {
        if (loaded) {
            return;
        }
        List<NewsBase> list = null;
        if (presenter != null) {
            list = presenter.getNewsList();
        }
        // Status 1283 for a non-empty list; otherwise 1282 plus an immediate refresh with action
        // 1027, stamping lastRefreshTime so the timed interval restarts.
        int status = 1283;
        boolean setTime = false;
        if (list == null || list.isEmpty()) {
            status = 1282;
            setTime = true;
        }

        setItems(list, status, true);

        if (setTime) {
            trackAction(1027);
            lastRefreshTime = System.currentTimeMillis();
        }
        loaded = true;
    }

    public void trackAction(int actionCode) {
        if (cardLayout != null) {
            cardLayout.showLoading();
        }
        // Any exception from the presenter, including a missing presenter, is swallowed.
        try {
            presenter.refreshNews(actionCode);
        } catch (Exception e) { }
    }

    public void getPermissions() {
        // Calls loadNews on the presenter directly, without showing the loading view.
        presenter.loadNews();
    }

    @Override
    public void onEvent(final EventMessage event) {
        // Event 3 requests a refresh that waits for canRefresh; event 4 calls showInterest only
        // when isInterestVisible is true; other ids are ignored.
        switch (event.id) {
            case 3: {
                pendingRefresh = true;
                if (presenter != null) {
                    reportExposureDuration();
                }
                break;
            }
            case 4: {
                if (cardLayout.isInterestVisible()){
                    cardLayout.showInterest();
                }
                break;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onViewHidden(View renderer) {
        super.onViewHidden(renderer);
    }

    @Override
    public void request() {
        // Removes the layout's click listener and resets it, clears the presenter's news, and lets
        // the next isEnabled bind again.
        if (cardLayout != null) {
            cardLayout.setOnClickListener(null);
            cardLayout.reset();
        }
        if (presenter != null) {
            presenter.clearNews();
        }
        loaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        request();
    }

    @Override
    public void onExposureDuration(final long duration) {
        // The content state is blank only when the presenter's list is null; an empty list counts
        // as normal.
        Analytics.newDurationEvent("news_card").setFromSource("spread_screen").setContentState(presenter.getNewsList() == null ? "blank" : "normal").setDuration(duration).send();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void refreshNews(Context context) {
        // Manual refresh: action 1026 first, then a full loadNews only when checkLocaleChanged
        // finds the language or country differ from the last choice.
        trackAction(1026);
        if (NewsRepository.getInstance(context).checkLocaleChanged()) {
            getPermissions();
        }
    }

    public void setVisible(boolean isVisible) {
       this.visible = isVisible;
    }
}
