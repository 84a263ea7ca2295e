package app.launcher;

/**
 * One badge shown on an icon: its kind (type), the corner group it is drawn in and the count it
 * shows, if any.
 */
public class BadgeEntry {
    private final int type;
    private final int group;
    private int count;

    public BadgeEntry(int type, int group, int count) {
        this.type = type;
        this.group = group;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getGroup() {
        return group;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean hasCount() {
        return count > 0;
    }
}
