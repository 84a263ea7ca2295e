package app.launcher;

/**
 * A card of the search screens; it reports how well its content matches the query, which orders
 * the cards.
 */
public interface SearchCard {

    interface MatchingDegreeListener {
        void onMatchingDegreeChanged(int degree);
    }

    void setOnMatchingDegreeChangedListener(MatchingDegreeListener listener);
}
