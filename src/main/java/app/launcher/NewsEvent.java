/*
 * Carries an integer event id with an optional item and extra object; the one-argument constructor
 * leaves both null, and toString prints all three fields.
 */
package app.launcher;

public class NewsEvent {

    public int eventId;
    public Object item;
    public Object itemExtra;

    public NewsEvent(int eventId) {
        this.eventId = eventId;
    }

    public NewsEvent(int eventId, Object item) {
        this.eventId = eventId;
        this.item = item;
    }

    @Override
    public String toString() {
        return "NewsEvent{" +
                "id=" + eventId +
                ", item=" + item +
                ", itemExtra=" + itemExtra +
                '}';
    }
}
