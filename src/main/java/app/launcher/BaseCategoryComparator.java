/*
 * Orders BadgeNodes by their user. Nodes whose user equals the source captured at construction
 * come first; the rest are ordered by the serial number ItemStore gives for their user. Subclasses
 * override compareItems and can fall back to this rule through super.
 */
package app.launcher;

import android.content.Context;

import java.util.Comparator;

public abstract class BaseCategoryComparator<T extends BadgeNode> implements Comparator<T>
{
    private final ChangeSource rootId;
    private final ItemStore dataStore;

    public BaseCategoryComparator(Context context)
    {
        dataStore = ItemStore.getInstance(context);
        rootId = ChangeSource.current();
    }

    @Override
    public int compare(T o1, T o2)
    {
        return compareItems(o1, o2);
    }

    public int compareItems(T key, T another)
    {
        // Current-source items sort before all others.
        if (rootId.equals(key.user))
        {
            return rootId.equals(another.user) ? 0 : -1;
        }
        if (rootId.equals(another.user))
        {
            return 1;
        }

        // The Long serial numbers are compared by value, so two nodes of the same non-current user
        // compare as 0.
        Long lhsSerialNumber = dataStore.getSerialNumber(key.user);
        Long rhsSerialNumber = dataStore.getSerialNumber(another.user);

        return lhsSerialNumber.compareTo(rhsSerialNumber);
    }

}
