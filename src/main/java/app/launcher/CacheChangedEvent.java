package app.launcher;

/**
 * Posted on the event bus when a cached entry changed: what names the cache, entry is the new
 * content.
 */
public class CacheChangedEvent {
    public final int what;
    public final Object entry;

    public CacheChangedEvent(int what, Object entry) {
        this.what = what;
        this.entry = entry;
    }
}
