package app.launcher;

import android.view.View;

/**
 * A search card as the card container orders it: by the matching degree the card last reported,
 * highest first; each new degree re-sorts the container through the observer.
 */
public class SearchCardItem implements ViewOrderer.OrderedItem {
    private final SearchCard card;
    private int priority;

    public SearchCardItem(SearchCard card, final Runnable observer) {
        this.card = card;
        card.setOnMatchingDegreeChangedListener(new SearchCard.MatchingDegreeListener() {
            @Override
            public void onMatchingDegreeChanged(int degree) {
                priority = degree;
                observer.run();
            }
        });
    }

    @Override
    public View getView() {
        return (View) card;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
