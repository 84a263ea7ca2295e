/*
 * Supplies a node comparator and a string comparator that share one Collator for the default
 * locale. Names starting with a letter or digit sort before names that do not, and within each
 * group the collator decides. For nodes with equal titles that are both AllAppsEntry, the earlier
 * install time comes first, and equal install times fall back to BaseCategoryComparator's user
 * ordering.
 */
package app.launcher;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

public class SortComparators
{
    private final BaseCategoryComparator<BadgeNode> categoryComparator;
    private final Comparator<String> stringComparator;
    private final Collator collator;

    public SortComparators(Context context)
    {
        collator = Collator.getInstance();

        categoryComparator = new BaseCategoryComparator<BadgeNode>(context)
        {
            @Override
            public final int compareItems(final BadgeNode cat1, final BadgeNode cat2)
            {
                // First ordering by title
                int order = compareNames(cat1.getTitle().toString(), cat2.getTitle().toString());
                // Nodes with equal titles that are not both AllAppsEntry compare as 0.
                if (order == 0)
                {
                    // If both are app entries, order by installTime.
                    if (cat1 instanceof AllAppsEntry && cat2 instanceof AllAppsEntry)
                    {
                        order = ((AllAppsEntry)cat1).installTime.compareTo(
                                ((AllAppsEntry)cat2).installTime);
                        if (order == 0)
                        {
                            // Order by serial number.
                            return super.compareItems(cat1, cat2);
                        }
                    }
                }
                return order;
            }
        };

        stringComparator = new Comparator<String>()
        {
            @Override
            public int compare(String lhs, String rhs)
            {
                return compareNames(lhs, rhs);
            }
        };
    }

    public Comparator<BadgeNode> getCategoryComparator()
    {
        return categoryComparator;
    }

    public Comparator<String> getStringComparator()
    {
        return stringComparator;
    }

    /**
     * The test is letter-or-digit on the first code point, not digit only. Example: "Zoom" sorts
     * before "_tools" because "_" is neither, while "apple" against "Zoom" goes to the collator.
     * An empty string counts as not starting with one.
     */
    int compareNames(String a, String b)
    {
        boolean aStartsWithNumber = a.length() > 0 && Character.isLetterOrDigit(a.codePointAt(0));
        boolean bStartsWithNumber = b.length() > 0 && Character.isLetterOrDigit(b.codePointAt(0));

        if (aStartsWithNumber && !bStartsWithNumber)
        {
            return -1;
        }
        if (!aStartsWithNumber && bStartsWithNumber)
        {
            return 1;
        }

        return collator.compare(a, b);
    }

}
