/*
 * Holds an entry's title, numeric type and validity window, and decides from that window whether
 * the entry applies now; subclasses such as RadarEntry add their own content.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.util.Pair;

public class CacheEntry {
    private long startTime = 0;
    private long endTime = 0;
    private int type = 0;
    private String title;
    private Drawable icon = null;

    protected CacheEntry() {
    }

    void setRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    long getStartTime() {
        return startTime;
    }

    long getEndTime() {
        return endTime;
    }

    // An end time before the start time means the entry never expires.
    final public boolean isActive() {
        if (endTime < startTime) {
            return true;
        }

        // Compares in whole seconds, so start and end are epoch seconds; both bounds count, e.g.
        // range 100..200 is active at 100 and at 200.
        long now = System.currentTimeMillis() / 1000L;
        return (now >= startTime) && (now <= endTime);
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isDefault() {
        // Type is never set by createDefault, so default entries stay 0; RadarCache reuses a
        // loaded entry only when this is false.
        return type == 0;
    }

    final public Pair<String, Drawable> getTitleAndIcon() {
        return new Pair<>(title, icon);
    }

    String getTitle() {
        return title;
    }
}
