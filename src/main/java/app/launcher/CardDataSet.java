/*
 * Holds the cards of a list laid out as header slots, then the added cards, then footer slots, and
 * owns the CardAdapter that shows them. The header and footer counts come from the
 * ViewHolderManager's primary and secondary type counts. getCard maps each adapter position into
 * one of the three lists. Clearing destroys every bound holder and then resets the adapter.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardDataSet {
    private List<CardModel> cards;
    private List<CardModel> footerCards;
    private List<CardModel> headerCards;
    private final CardAdapter adapter;
    private final ViewHolderManager factory;

    CardDataSet(ViewHolderManager factory) {
        this.cards = new ArrayList();
        this.headerCards = new ArrayList();
        this.footerCards = new ArrayList();
        this.factory = factory;
        // The adapter receives this data set while the constructor is still running and only
        // stores it here.
        this.adapter = new CardAdapter(this, this.factory);
    }

    public CardAdapter getAdapter() {
        return this.adapter;
    }

    void addCard(CardModel cardModel) {
        this.cards.add(cardModel);
        this.adapter.notifyItemInserted(this.cards.size() - 1);
    }

    int getTotalCount() {
        // Example: 2 header slots, 5 cards and 1 footer slot give 8 positions.
        return this.cards.size() + this.factory.getPrimaryTypeCount() + this.factory.getSecondaryTypeCount();
    }

    CardModel getCard(int i) {
        boolean isCard;
        int primaryTypeCount = this.factory.getPrimaryTypeCount();
        int secondaryTypeCount = this.factory.getSecondaryTypeCount();
        // Example with primary 2, 5 cards and secondary 1 (total 8): positions 2 to 6 are cards at
        // index i - 2, positions 0 and 1 are headers, and position 7 is footer index 7 - 2 - 5 =
        // 0.
        if ((primaryTypeCount == 0 || i >= primaryTypeCount) && i < getTotalCount() - secondaryTypeCount) {
            isCard = true;
        } else {
            isCard = false;
        }
        if (isCard) {
            return this.cards.get(i - primaryTypeCount);
        }
        if (i < primaryTypeCount) {
            return this.headerCards.get(i);
        }
        return this.footerCards.get((i - primaryTypeCount) - this.cards.size());
    }

    void clearCards() {
        this.cards.clear();
        // Every holder ever bound and not yet cleared gets onDestroy before the map is emptied.
        Map<PresenterCardViewHolder, ? super CardModel> boundHolders = this.adapter.getBoundHolders();
        Iterator<PresenterCardViewHolder> it = boundHolders.keySet().iterator();
        while (it.hasNext()) {
            it.next().onDestroy();
        }
        boundHolders.clear();
        // A full reset follows, since the destroyed holders no longer match any position.
        this.adapter.notifyDataSetChanged();
    }
}
