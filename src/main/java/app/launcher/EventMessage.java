package app.launcher;

/**
 * This is the basic data structure to pass message from publisher to subscriber.
 */
public final class EventMessage {
    /**
     * Subscribers switch on this identifier; the card adapter sends 7 when cards change.
     */
    public final int id;

    /** The data which need to pass to subscriber. */
    public final Object item;

    public final Object itemExtra;

    public EventMessage(int id) {
        this(id, null, null);
    }

    public EventMessage(int id, Object item) {
        this(id, item, null);
    }

    public EventMessage(int id, Object item, Object itemExtra) {
        this.id = id;
        this.item = item;
        this.itemExtra = itemExtra;
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the result,
     * not here.
     */
    public <T> T getItem() {
        return (T) item;
    }

	@Override
	public String toString()
	{
		return "ApusEvent{id=" + id + "item=" + item + "itemExtra=" + itemExtra + "}";
	}

}
