/*
 * Keeps the views in a container ordered by item priority, highest first. sortViews sorts a copy
 * of the item list and, only when the order changed, removes every item's view and adds them back
 * in sorted order.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewOrderer {
    private final ViewGroup container;
    /**
     * Holds the current order; it is replaced by the sorted copy after a reorder, so the next call
     * compares against it.
     */
    private List<OrderedItem> items;

    public interface OrderedItem {
        View getView();

        int getPriority();
    }

    // Sorts items by descending priority.
    private final static Comparator<OrderedItem> ITEM_COMPARATOR = new Comparator<OrderedItem>() {
        public int compare(OrderedItem item1, OrderedItem item2) {
            // Arguments are swapped to sort descending, so priority 5 comes before 3.
            return compareInts(item2.getPriority(), item1.getPriority());
        }
    };

    public ViewOrderer(ViewGroup container, List<? extends OrderedItem> items) {
        this.items = new ArrayList<>(items);
        this.container = container;
    }

    public void sortViews() {
        ArrayList<OrderedItem> sortedItems = new ArrayList(this.items);
        // Collections.sort is stable, so items with equal priority keep their current relative
        // order.
        Collections.sort(sortedItems, ITEM_COMPARATOR);
        if (!sortedItems.equals(this.items)) {
            for (OrderedItem item : this.items) {
                this.container.removeView(item.getView());
            }
            for (OrderedItem item2 : sortedItems) {
                // addView appends, so sorted views land after any other children; priorities [1,
                // 5, 3] are re-added as 5, 3, 1.
                this.container.addView(item2.getView());
            }
            this.items = sortedItems;
        }
    }

    private static int compareInts(int left, int right) {
        return left < right ? -1 : left == right ? 0 : 1;
    }
}
