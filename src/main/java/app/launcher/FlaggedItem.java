/*
 * Adds display data (icon, badge, label), usage times and counters, and an int of bit flags to
 * WidgetItem; the helpers test or set single bits. The copy constructor copies flags, the three
 * times, label, lastUsed and usageCount, but not icon, badge, selected or sortKey.
 */
package app.launcher;

import android.graphics.Bitmap;

public abstract class FlaggedItem<TContentItem extends WidgetItem, TItemListener extends ItemListener>
        extends WidgetItem<TContentItem, TItemListener> {

    public Bitmap badge;
    public Bitmap icon;
    public String label;
    public long lastUsed;
    public boolean selected;
    public long sortKey;
    public long timeA;
    public long timeB;
    public long timeC;
    public long usageCount;
    /**
     * Bits tested here: 1 enabled, 32 selectable, 128 draggable, 1024 locked, 4096 highlighted.
     * Only lock, unlock and highlight change it in this class.
     */
    public int flags = 0;

    public FlaggedItem() {
    }

    public FlaggedItem(FlaggedItem other) {
        super(other);
        this.flags = other.flags;
        this.timeA = other.timeA;
        this.timeB = other.timeB;
        this.timeC = other.timeC;
        this.label = other.label;
        this.lastUsed = other.lastUsed;
        this.usageCount = other.usageCount;
    }

    public boolean isLocked() {
        return (this.flags & 1024) != 0;
    }

    public void lock() {
        this.flags |= 1024;
    }

    public void unlock() {
        // -1025 is ~1024 in two's complement, so only the lock bit is cleared.
        this.flags &= -1025;
    }

    public boolean isSelectable() {
        return (this.flags & 32) != 0;
    }

    public boolean isDraggable() {
        return (this.flags & 128) != 0;
    }

    public boolean isEnabled() {
        return (this.flags & 1) != 0;
    }

    public boolean isHighlighted() {
        return (this.flags & 4096) != 0;
    }

    public void highlight() {
        this.flags |= 4096;
    }
}
