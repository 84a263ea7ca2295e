/*
 * Backs the card manager list: it keeps its own copy of the cards, renders each row by row type
 * and card type, and lets the user reorder cards by dragging or flip them between visible and
 * invisible by tapping. Each change rewrites cardIndex while rows rebind, then schedules a
 * debounced save on saveHandler. After three seconds, or at once through saveNow, the handler
 * snapshots indexes and statuses, writes them through the CardDao on a background executor, and
 * compares the visible cards with the cardIndex cache. A mismatch posts an EventMessage on
 * SmartCenterManager's EventBus.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.ItemTouchHelper;
import bolts.Task;

public class CardManagerAdapter extends RecyclerView.Adapter implements CardActionListener {

    /**
     * MSG_SAVE_WITH_NOTIFY runs the save, MSG_CARD_CHANGED posts the change event, and
     * MSG_ORDER_SAVED is what the save sends when the visible cards match the cache.
     */
    private static final int MSG_SAVE_WITH_NOTIFY = 0;
    private static final int MSG_CARD_CHANGED = 1;
    private static final int MSG_ORDER_SAVED = 2;

    private Context context;
    private Resources resources;
    private Analytics.DragEvent eventTracker;
    private ItemTouchHelper touchHelper;

    /**
     * The adapter's own copy from setCards, edited in place by toggles and drags.
     */
    private List<SmartCenterCard> cards;
    /**
     * Cache of visible cards keyed by cardType, supplied by the caller and only read here, by the
     * background save.
     */
    private SparseArray<SmartCenterCard> cardIndex;

    /**
     * False while a change waits to be saved, true once the handler has started a save; saveNow
     * uses it to skip a save when nothing changed since the last one.
     */
    private boolean pendingSave = false;
    /**
     * Both stay MIN_VALUE until the first onDragStarted; onItemMove updates the current one as the
     * card passes each row.
     */
    private int dragCurrentPosition = Integer.MIN_VALUE;
    private int dragStartPosition = Integer.MIN_VALUE;

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the adapter,
     * and every message, including those sent from the background task, is handled there.
     */
    private Handler saveHandler = new Handler() {
        public void handleMessage(Message msg) {
            final EventBus smart_store;
            switch (msg.what) {
                case MSG_CARD_CHANGED:
                    smart_store = SmartCenterManager.getInstance().getCardStore();
                    // Tells listeners on the shared card EventBus that the visible set or its
                    // order differs from the cache.
                    smart_store.post(new EventMessage(7));
                    break;
                case MSG_SAVE_WITH_NOTIFY:
                    // Marks the save as started so a following saveNow does nothing until another
                    // change calls scheduleSave.
                    pendingSave = true;
                    // Snapshot taken on this thread, where the list and its cards are edited.
                    final List<SmartCenterCard> vSmartCards = new ArrayList<>(CardManagerAdapter.this.cards);
                    final int[] vIndexes = new int[vSmartCards.size()];
                    final int[] vStatuses = new int[vSmartCards.size()];
                    for (int k = 0; k < vIndexes.length; k++) {
                        vIndexes[k] = vSmartCards.get(k).cardIndex;
                        vStatuses[k] = vSmartCards.get(k).displayStatus;
                    }
                    // The save is handed to Task.BACKGROUND_EXECUTOR as a Callable, and its messages come back through
                    // this handler.
                    Task.call(new Callable() {
                        @Override
                        public Void call() throws Exception {
                            // check card is valid and need notify.
							CardDao smRepo = LorvoViaCardManager.getInstance().getDatabase(context).getCardDao();
							// Uses the snapshot so the loop does not see edits made to cards while
							// it runs.
							List<SmartCenterCard> vNewsShowCards = new ArrayList<>();
							final int y = vSmartCards.size();

							// Writes every card, visible or not, and collects the visible ones in
							// list order for the comparison.
							for (int i=0; i < y;i++){
								SmartCenterCard cTmpCard = vSmartCards.get(i);
								if (vStatuses[i] == SmartCenterCard.CARD_STATUS_VISIBLE) {
									vNewsShowCards.add(cTmpCard);
								}
								//carddao save card
								smRepo.saveCard(cTmpCard.cardName, vIndexes[i], vStatuses[i]);
							}

							//集合内容不一致，发送MSG_CARD_CHANGED消息
							int amount = vNewsShowCards.size();
							// Example: the cache holds 3 visible cards and the user hid one, so
							// amount is 2 and the change message goes out without checking order.
							if (cardIndex.size() != amount)
							{
								sendEmptyMessage(MSG_CARD_CHANGED);
								return null;
							}

							//Card顺序不一致，发送MSG_CARD_CHANGED消息
							for(int x=0; x<amount; x++)
							{
								SmartCenterCard tmpCard = vNewsShowCards.get(x);
								// The cache is looked up by cardType, so each visible card is
								// matched to its cached entry by type and then compared by index.
								SmartCenterCard tmpCard2 = cardIndex.get(tmpCard.cardType);
								if (tmpCard2 == null)
								{
									//在现有缓存中没找到该Card，发送MSG_CARD_CHANGED消息
									sendEmptyMessage(MSG_CARD_CHANGED);
									return null;
								}
								if (tmpCard2.cardIndex != tmpCard.cardIndex)
								{
									//Card顺序不一致，发送MSG_CARD_CHANGED消息
									sendEmptyMessage(MSG_CARD_CHANGED);
									return null;
								}
							}

                            // Visible cards unchanged, no notification needed.
                            sendEmptyMessage(MSG_ORDER_SAVED);

                            return null;
                        }
                    }, Task.BACKGROUND_EXECUTOR);
                    break;
            }
        }
    };

    public CardManagerAdapter(@NonNull Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.eventTracker = Analytics.newDragEvent("spread_screen_manage_cards");
    }

    /**
     * Copies the list so later edits here do not reorder the caller's list; the card objects
     * themselves are shared.
     */
    public void setCards(@NonNull List<SmartCenterCard> cards) {
        this.cards = new ArrayList<>(cards);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so the caller sees the current order.
     */
    public List<SmartCenterCard> getCards() {
        return cards;
    }

    public void setCardIndex(@NonNull SparseArray<SmartCenterCard> cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setTouchHelper(ItemTouchHelper helper) {
        touchHelper = helper;
    }

    /**
     * Cards whose row type is not draggable are left alone.
     */
    public void toggleCard(int fromPosition) {
        SmartCenterCard itemFrom = cards.get(fromPosition);
        if (itemFrom.cardManagerType == SmartCenterCard.CARD_MANAGER_NOT_DRAGGABLE) {
            return;
        }
        int toPosition;
        // Removing first shifts every card below up by one before the card is placed again.
        SmartCenterCard item = cards.remove(fromPosition);
        if (item.displayStatus == SmartCenterCard.CARD_STATUS_VISIBLE) {
            // Tracked before the status flips, so the event's source and destination reflect the
            // old state.
            trackCardEvent(item, "remove", fromPosition, cards.size());
            item.displayStatus = SmartCenterCard.CARD_STATUS_INVISIBLE;
            // Example: with 5 cards, hiding the one at 1 leaves 4, so it is appended at index 4,
            // the end of the list.
            toPosition = cards.size();
            cards.add(item);

            notifyItemRemoved(fromPosition);
            notifyItemInserted(toPosition);
            // Rebinding from the old position onward rewrites cardIndex for every shifted card
            // before the delayed save snapshots them.
            notifyItemRangeChanged(fromPosition, getItemCount());

		   scheduleSave();
        } else {
            // The card goes in front of the first invisible card. Example: in [A, B, C hidden, D
            // hidden], tapping D at 3 removes it, finds C at 2 and inserts D there, giving [A, B,
            // D, C].
            for (int i = 0, size = cards.size(); i < size; i++) {
                SmartCenterCard itemTo = cards.get(i);
                if (itemTo.displayStatus == SmartCenterCard.CARD_STATUS_INVISIBLE) {
                    trackCardEvent(item, "add", fromPosition, i);
                    item.displayStatus = SmartCenterCard.CARD_STATUS_VISIBLE;
                    cards.add(i, item);

                    notifyItemRemoved(fromPosition);
                    notifyItemInserted(i);
                    notifyItemRangeChanged(i, getItemCount());

				   scheduleSave();
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns cardManagerType, which picks the holder here; only editable rows
        // get the adapter and touch helper their controls need.
        if (viewType == SmartCenterCard.CARD_MANAGER_HEADER) {
            return new CardHeaderViewHolder(parent, R.layout.layout_header);
        }
        if (viewType == SmartCenterCard.CARD_MANAGER_EDITABLE) {
            CardEditViewHolder viewHolder = new CardEditViewHolder(parent, R.layout.layout_holder);
            viewHolder.touchHelper = touchHelper;
            viewHolder.adapter = this;
            return viewHolder;
        }
        // Not-draggable rows reuse the header layout and holder.
        if (viewType == SmartCenterCard.CARD_MANAGER_NOT_DRAGGABLE) {
            return new CardHeaderViewHolder(parent, R.layout.layout_header);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        SmartCenterCard data = cards.get(i);
        // position feeds the edit holder's listeners, and cardIndex is rewritten to the bound
        // position, which is how reorders reach the saved index.
        viewHolder.position = i;
        data.cardIndex = i;
        if (holder instanceof CardEditViewHolder) {
            CardEditViewHolder vh = (CardEditViewHolder) holder;
            // The swipe control shows an add mark on invisible cards and a remove mark on visible
            // ones.
            if (data.displayStatus == SmartCenterCard.CARD_STATUS_INVISIBLE) {
                vh.swipeButton.setText(R.string.smart_screen_add_icon);
                vh.swipeButton.setTextColor(getColor(R.color.smart_screen_add_color));
            } else {
                vh.swipeButton.setText(R.string.smart_screen_remove_icon);
                vh.swipeButton.setTextColor(getColor(R.color.smart_screen_remove_color));
            }
        }
        switch (cards.get(i).cardType) {
            case SmartCenterCard.CARD_TYPE_CALENDAR:
                viewHolder.iconView.setText(getString(R.string.smart_screen_schedule_icon));
                viewHolder.iconView.setTextColor(getColor(R.color.smart_screen_schedule_color));
                viewHolder.titleView.setText(R.string.calendar_card_bar_title);
                break;

            case SmartCenterCard.CARD_TYPE_LIFE_SERVE:
                viewHolder.iconView.setText(getString(R.string.smart_screen_life_serve_icon));
                viewHolder.iconView.setTextColor(getColor(R.color.smart_screen_life_serve_color));
                viewHolder.titleView.setText(R.string.card_manager_life_serve_title);
                break;

            case SmartCenterCard.CARD_TYPE_NEWS:
                viewHolder.iconView.setText(getString(R.string.smart_screen_news_icon));
                viewHolder.iconView.setTextColor(getColor(R.color.smart_screen_news_color));
                viewHolder.titleView.setText(R.string.card_manager_news_title);
                break;

            case SmartCenterCard.CARD_TYPE_NOTE:
                viewHolder.iconView.setText(getString(R.string.smart_screen_note_icon));
                viewHolder.iconView.setTextColor(getColor(R.color.smart_screen_note_color));
                viewHolder.titleView.setText(R.string.note_card_title_view);
                break;

            case SmartCenterCard.CARD_TYPE_RECENT:
                viewHolder.iconView.setText(getString(R.string.smart_screen_recent_card_icon));
                viewHolder.iconView.setTextColor(getColor(R.color.smart_screen_recent_card_color));
                viewHolder.titleView.setText(R.string.smart_screen_recent_card_title);
                break;

            // The more row sets only its title; types without a case set nothing.
            case SmartCenterCard.CARD_TYPE_MORE:
                viewHolder.titleView.setText(R.string.card_manager_more_cards);
                break;

            default:
                break;
        }
    }

    private String getString(int id) {
        return resources.getString(id);
    }

    @ColorInt
    private int getColor(int id) {
        return resources.getColor(id);
    }

    @Override
    public int getItemViewType(int position) {
        return cards.get(position).cardManagerType;
    }

    @Override
    public int getItemCount() {
        // A null list, before setCards, counts as empty.
        return (cards == null || cards.size() == 0) ? 0 : cards.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Called for each row the dragged card crosses. When the target's cardType is 0, the card
        // becomes invisible when moving down and visible when moving up; otherwise its status
        // changes only when the two cards' statuses differ.
        SmartCenterCard itemFrom = cards.get(fromPosition);
        SmartCenterCard itemTo = cards.get(toPosition);
        if (fromPosition < toPosition) {
            if (itemTo.cardType == 0) {
                trackSortEvent(itemFrom, "sort", "added", "more", fromPosition, toPosition);
                cards.get(fromPosition).displayStatus = SmartCenterCard.CARD_STATUS_INVISIBLE;
            } else {
                if (itemFrom.displayStatus != itemTo.displayStatus) {
                    itemFrom.displayStatus = SmartCenterCard.CARD_STATUS_INVISIBLE;
                }
                trackSortEvent(itemFrom, "sort", "added", "added", fromPosition, toPosition);
            }
            // Adjacent swaps carry the card to toPosition and shift the cards between by one.
            // Example: 2 to 4 swaps 2 with 3, then 3 with 4.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(cards, i, i + 1);
            }
        } else {
            if (itemTo.cardType == 0) {
                trackSortEvent(itemFrom, "sort", "more", "added", fromPosition, toPosition);
                cards.get(fromPosition).displayStatus = SmartCenterCard.CARD_STATUS_VISIBLE;
            } else {
                if (itemFrom.displayStatus != itemTo.displayStatus) {
                    itemFrom.displayStatus = SmartCenterCard.CARD_STATUS_VISIBLE;
                }
                trackSortEvent(itemFrom, "sort", "more", "more", fromPosition, toPosition);
            }
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(cards, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Remembered so onDragEnded can tell whether the drag ended away from where it began.
        dragCurrentPosition = toPosition;
    }

    @Override
    public void onItemDismiss(int position) {
        cards.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onDragEnded(RecyclerView.ViewHolder viewHolder, int position) {
        // Rebinding from the smaller of the two positions rewrites cardIndex for every card the
        // drag shifted, then a save is scheduled; a drag that ends where it began does nothing.
        if (dragStartPosition != dragCurrentPosition) {
            notifyItemRangeChanged(Math.min(dragStartPosition, dragCurrentPosition), getItemCount());
			scheduleSave();
        }
    }

    public void onDragStarted(RecyclerView.ViewHolder viewHolder, int position) {
        // Both get the same value so a drag that moves nothing counts as no move.
        dragStartPosition = position;
        dragCurrentPosition = position;
    }

	private void scheduleSave() {
        // Each call cancels the waiting save and starts a fresh 3000 ms wait, so a burst of edits
        // is saved once, three seconds after the last.
        saveHandler.removeMessages(MSG_SAVE_WITH_NOTIFY);

        saveHandler.sendEmptyMessageDelayed(MSG_SAVE_WITH_NOTIFY, 3000);

        // Marks that an unsaved change exists for saveNow.
        pendingSave = false;
    }

    public void saveNow() {
        // Saves right away when a change is waiting or no save has run yet; after a save has run
        // with no later change, it does nothing.
        if (!pendingSave) {
            saveHandler.removeMessages(MSG_SAVE_WITH_NOTIFY);
            saveHandler.sendEmptyMessage(MSG_SAVE_WITH_NOTIFY);
        }
    }

    private void trackCardEvent(SmartCenterCard card, String event, int fromPosition, int toPosition) {
        String cardType = cardTypeName(card.cardType);
        // Both come from the status before the toggle: a visible card goes from added to more, an
        // invisible one the reverse.
        String fromSource = card.displayStatus == SmartCenterCard.CARD_STATUS_VISIBLE ? "added" : "more";
        String toDestination = card.displayStatus == SmartCenterCard.CARD_STATUS_VISIBLE ? "more" : "added";
        String resultCode = "tap";

        eventTracker.setCategory(event)
                .setType(cardType)
                .setFromSource(fromSource)
                .setToDestination(toDestination)
                .setFromPosition(fromPosition)
                .setToPosition(toPosition)
                .setResultCode(resultCode)
                .send();
    }

    /**
     * Same as trackCardEvent, but the caller gives the source and destination.
     */
    private void trackSortEvent(SmartCenterCard card, String event, String fromSource, String toDestination, int fromPosition, int toPosition) {
        String cardType = cardTypeName(card.cardType);
        String resultCode = "tap";
        eventTracker.setCategory(event)
                .setType(cardType)
                .setFromSource(fromSource)
                .setToDestination(toDestination)
                .setFromPosition(fromPosition)
                .setToPosition(toPosition)
                .setResultCode(resultCode)
                .send();
    }

    @NonNull
    private String cardTypeName(int cardType) {
        // Types without a case, including CARD_TYPE_MORE, get a fixed not-found label in events.
        switch (cardType) {
            case SmartCenterCard.CARD_TYPE_CALENDAR:
                return "calendar";
            case SmartCenterCard.CARD_TYPE_LIFE_SERVE:
                return "life_serve";
            case SmartCenterCard.CARD_TYPE_NEWS:
                return "news";
            case SmartCenterCard.CARD_TYPE_NOTE:
                return "note";
            case SmartCenterCard.CARD_TYPE_RECENT:
                return "recent";
            default:
                return "XXX cardType not found!";
        }
    }

}
