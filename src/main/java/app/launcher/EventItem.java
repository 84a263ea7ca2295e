package app.launcher;

/**
 * Payload of a card-store EventMessage with id 8: an event type and its on/off value.
 */
public class EventItem {
    private final int type;
    private final boolean value;

    public EventItem(int type, boolean value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public boolean getValue() {
        return value;
    }
}
