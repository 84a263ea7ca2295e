/*
 * Builds the smart screen's card list from the stored card table. loadCards reads the saved cards
 * on a pool thread and reorders them when needed. On the UI thread it then registers each card on
 * the LorvoViaScreen as a holder class plus its listener, and falls back to a fixed default set
 * when the table is empty. The hasCards field carries the background result into the UI step.
 * CardViewHolderFactory goes the other way, turning a holder class back into a new instance.
 */
package app.launcher;

import android.content.Context;

import com.dalrolin.project_xal.launcher.lorvovia.holder.SearchTitleCardViewHolder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import bolts.Task;
import bolts.Continuation;

public class LorvoViaCardLoader {

    /**
     * Set in the background callable and read in the UI continuation, which Bolts runs only after
     * the callable returns; nothing here sets it back to false.
     */
    private boolean hasCards = false;

    /**
     * 按类型创建卡片 holder
     */
    public static class CardViewHolderFactory implements PresenterFactory {

        private final Context context;
        private final CardListController controller;

        public CardViewHolderFactory(Context context, CardListController controller) {
            this.context = context;
            this.controller = controller;
        }

        /**
         * Classes are compared with ==, so only these exact classes match, not subclasses;
         * LoadMoreHolderWrapper and any class not listed give null, which callers must handle.
         */
        @Override
        public CardPresenter getPresenter(Class<? extends CardPresenter> presenterClass) {
            CardPresenter presenter = null;
            if (presenterClass == CardManagerCardHolder.class) {
                presenter = new CardManagerCardHolder(context, controller);
            } else if (presenterClass == LoadMoreFooterHolder.class) {
                presenter = new CardManagerCardHolder(context, controller);
            } else if (presenterClass == NewsCardHolder.class) {
                presenter = new NewsCardHolder(context, controller);
            } else if (presenterClass == NoteCardHolder.class) {
                presenter = new NoteCardHolder(context, controller);
            } else if (presenterClass == PerformanceCardHolder.class) {
                presenter = new PerformanceCardHolder(context, controller);
            } else if (presenterClass == RecentCardHolder.class) {
                presenter = new RecentCardHolder(context, controller);
            } else if (presenterClass == ScheduleListHolder.class) {
                presenter = new ScheduleListHolder(context, controller);
            } else if (presenterClass == SearchTitleCardViewHolder.class) {
                presenter = new SearchTitleCardViewHolder(context, controller);
            } else if (presenterClass == WelcomeCardHolder.class) {
                presenter = new WelcomeCardHolder(context, controller);
            } else if (presenterClass == LoadMoreHolderWrapper.class) {
                presenter = null;
            }
            return presenter;
        }

    }

    /**
     * An exception in the callable makes onSuccess skip the continuation, so a failed database
     * read registers no cards at all.
     */
    public void loadCards(final LorvoViaScreen controller, final Context context) {
        Task.call((Callable<List<SmartCenterCard>>) new Callable<List<SmartCenterCard>>() {
            @Override
            public List<SmartCenterCard> call() throws Exception {
                CardDao cardDao = LorvoViaCardManager.getInstance().getDatabase(context).getCardDao();
                List<SmartCenterCard> dbCards = cardDao.getAllCards();
                // Any saved row, whatever its status, marks the table as set up, and only then is
                // the order check run; an empty table goes to the default path instead.
                if (null != dbCards && dbCards.size() > 0) {
                    hasCards = true;
                    adjustCardOrder(cardDao);
                }
                // Only cards with status 1 are shown, sorted by CardComparator; a null or empty
                // result is returned unsorted.
                List<SmartCenterCard> list = cardDao.getCardsByStatus(1);
                if (null != list && list.size() > 0) {
                    Collections.sort(list, new CardComparator());
                }
                return list;
            }
        }, TaskPool.DEFAULT.getExecutor()).onSuccess(new Continuation<List<SmartCenterCard>, Void>() {
            @Override
            public Void then(Task<List<SmartCenterCard>> task) throws Exception {
                List<SmartCenterCard> list = task.getResult();
                // Three cases: saved cards with some enabled, saved cards with none enabled (fixed
                // set without content cards), and no saved cards at all (defaults, which are also
                // written to the table).
                if (hasCards) {
                    if (null != list && list.size() != 0) {
                        // Search title and performance holders lead the list; each addPlugin is
                        // followed at once by the listener for that holder.
                        controller.addPlugin(SearchTitleCardViewHolder.class);
                        controller.setListener(new SearchTitleCardFactory());
                        controller.addPlugin(PerformanceCardHolder.class);
                        controller.setListener(new PerformanceCardFactory());
                        int forGoTime = 0;
                        SmartCenterCard firstNewsCard = null;
                        DragSwipeFlags dragSwipeFlags = LorvoViaRegistry.getInstance().getDragSwipeFlags();
                        for (SmartCenterCard card : list) {
                            ++forGoTime;
                            // While long-press drag is off, a type 2 card is held back rather than
                            // added; if the flags object is null, the card is added like any
                            // other.
                            if (card.cardType == 2 && dragSwipeFlags != null && !dragSwipeFlags.isLongPressDragEnabled()) {
                                firstNewsCard = card;
                            } else {
                                LorvoViaCardLoader.this.addCardForType(controller, context, card.cardType);
                            }
                        }

                        // The welcome card stands in for a lone held-back type 2 card. Example: an
                        // enabled list of one type 2 card with drag off gives forGoTime 1 and sets
                        // firstNewsCard, so the welcome card is added. forGoTime counts every
                        // card, so a list of two cards never adds it.
                        if (forGoTime == 1 && firstNewsCard != null) {
                            controller.addPlugin(WelcomeCardHolder.class);
                            controller.setListener(new WelcomeCardPresenter());
                        }
                        // The card manager holder is registered last in every branch, so it always
                        // ends the list.
                        controller.addPlugin(CardManagerCardHolder.class);
                        controller.setListener(new RecentPhotoCardPresenter());
                    } else {
                        // Failures while registering the fixed set are swallowed, and whatever was
                        // already added stays.
                        try {
                            controller.addPlugin(SearchTitleCardViewHolder.class);
                            controller.setListener(new SearchTitleCardFactory());
                            controller.addPlugin(PerformanceCardHolder.class);
                            controller.setListener(new PerformanceCardFactory());
                            controller.addPlugin(WelcomeCardHolder.class);
                            controller.setListener(new WelcomeCardPresenter());
                            controller.addPlugin(CardManagerCardHolder.class);
                            controller.setListener(new RecentPhotoCardPresenter());
                        } catch (Exception e) {

                        }
                    }
                } else {
                    LorvoViaCardLoader.this.addDefaultCards(controller, context);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Maps a stored cardType to a holder and listener: 2 news, 4 schedule, 3 note, 7 recent; any
     * other type registers nothing.
     */
    private void addCardForType(final LorvoViaScreen controller, Context context, int type) {
        switch (type) {
            case 2:
                controller.addPlugin(NewsCardHolder.class);
                controller.setListener(new NewsCardFactory(context));
                return;
            case 4:
                controller.addPlugin(ScheduleListHolder.class);
                controller.setListener(new ScheduleCardPresenter(context));
                return;
            case 3:
                controller.addPlugin(NoteCardHolder.class);
                controller.setListener(new ClipboardCardPresenter());
                return;
            case 7:
                controller.addPlugin(RecentCardHolder.class);
                controller.setListener(new ShortcutCardPresenter());
                return;
            default:
                return;
        }
    }

    /**
     * Used when the table has no rows. It registers the full set, then writes the manager's
     * default cards in the background without waiting, so a later loadCards reads them from the
     * table.
     */
    private void addDefaultCards(final LorvoViaScreen controller, final Context context) {
        controller.addPlugin(SearchTitleCardViewHolder.class);
        controller.setListener(new SearchTitleCardFactory());
        controller.addPlugin(PerformanceCardHolder.class);
        controller.setListener(new PerformanceCardFactory());
        DragSwipeFlags dragSwipeFlags = LorvoViaRegistry.getInstance().getDragSwipeFlags();
        // Here the news holder needs non-null flags with long-press drag enabled.
        if (dragSwipeFlags != null && dragSwipeFlags.isLongPressDragEnabled()) {
            controller.addPlugin(NewsCardHolder.class);
            controller.setListener(new NewsCardFactory(context));
        }
        controller.addPlugin(RecentCardHolder.class);
        controller.setListener(new ShortcutCardPresenter());
        controller.addPlugin(ScheduleListHolder.class);
        controller.setListener(new ScheduleCardPresenter(context));
        controller.addPlugin(NoteCardHolder.class);
        controller.setListener(new ClipboardCardPresenter());
        controller.addPlugin(CardManagerCardHolder.class);
        controller.setListener(new RecentPhotoCardPresenter());
        Task.call((Callable<Void>) new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LorvoViaCardManager.getInstance().getDatabase(context).getCardDao().insertCards(LorvoViaCardManager.getInstance().getDefaultCards());
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    private void adjustCardOrder(CardDao cardDao) {
        int moreCardIndex;
        int forGoTime;
        List<SmartCenterCard> cards;

        int count;
        SmartCenterCard card;
        int position;
        // 缺少 recent_card 时，后移其余卡片的位置
        if (cardDao.getCardByName("recent_card") == null) {
            cards = cardDao.getAllCards();
            moreCardIndex = cardDao.getCardByName("more card").cardIndex;
            // If the row named more card is at index 0, every row moves up by 2; otherwise the
            // first row returned by getAllCards keeps its index. Example: rows in that order with
            // indexes 0, 1, 2 and more card at 1 become 0, 3, 4.
            boolean moreCardChanged = moreCardIndex == 0;
            count = cards.size();
            for (forGoTime = 0; forGoTime < count; forGoTime++) {
                card = cards.get(forGoTime);
                position = card.cardType;
                if (moreCardChanged) {
                    card.cardIndex += 2;
                } else if (forGoTime > 0) {
                    card.cardIndex += 2;
                }
            }
            cardDao.updateCards(cards);
        }
    }
}
