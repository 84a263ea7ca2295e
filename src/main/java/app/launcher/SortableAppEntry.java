/*
 * Orders entries by ascending priority and then by category string, with a null category sorting
 * before a non-null one. compareTo casts its argument, so comparing against any other type throws
 * ClassCastException.
 */
package app.launcher;

public class SortableAppEntry implements Comparable {
    public final String authority;
    public String category;
    public int compareByPriority(SortableAppEntry sortableAppEntry) {
        int ownPriority = this.priority;
        int otherPriority = sortableAppEntry.priority;
        if (ownPriority < otherPriority) {
            return -1;
        }
        if (ownPriority > otherPriority) {
            return 1;
        }
        String ownCategory = this.category;
        if (ownCategory != null) {
            String otherCategory = sortableAppEntry.category;
            // With equal priorities, "games" against "tools" is negative and "games" against null
            // is 1.
            return otherCategory != null ? ownCategory.compareTo(otherCategory) : 1;
        }
        return sortableAppEntry.category != null ? -1 : 0;
    }

    public String[] labels = null;

    public int id = -1;
    public int priority = -1;
    public int sortKey = 0;
    public final String packageName;
    public int version = 0;

    public String toString() {
        return super.toString();
    }

    @Override
    public int compareTo(Object obj) {
        return compareByPriority((SortableAppEntry) obj);
    }

    public SortableAppEntry(String packageName, String authority) {
        this.packageName = packageName;
        this.authority = authority;
    }
}
