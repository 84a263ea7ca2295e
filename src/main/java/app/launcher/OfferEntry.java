/*
 * Holds one offer's fields as final strings set once at construction. The state can be given
 * either as text or as an int, which the second constructor turns into text.
 */
package app.launcher;

/**
 * One shown offer as the offer table STK_O_E keeps it until it is checked and uploaded.
 */
public class OfferEntry {

    public final String offerResourceId;
    public final String title;
    public final String summary;
    public final String poster;
    public final String cover;
    public final String clickUrl;
    public final String type;
    public final String state;

    public OfferEntry(String offerResourceId, String title, String summary, String poster, String cover,
                      String clickUrl, String type, String state) {
        this.offerResourceId = offerResourceId;
        this.title = title;
        this.summary = summary;
        this.poster = poster;
        this.cover = cover;
        this.clickUrl = clickUrl;
        this.type = type;
        this.state = state;
    }

    public OfferEntry(String offerResourceId, String title, String summary, String poster, String cover,
                      String clickUrl, String type, int state) {
        // The int state is stored as its decimal text. For example, a state of 2 becomes "2" and
        // equals the state of an entry built with the string constructor and "2".
        this(offerResourceId, title, summary, poster, cover, clickUrl, type, String.valueOf(state));
    }

    @Override
    public String toString() {
        // Only id, title, type and state are printed; summary, poster, cover and click URL are
        // left out.
        return "OfferEntry{id=" + offerResourceId + ", title=" + title + ", type=" + type + ", state=" + state + "}";
    }
}
