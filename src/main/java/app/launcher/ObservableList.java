/*
 * Holds a list of items along with the observers that adapters register against it. Each observer
 * implements ListObserver, whose callbacks cover single and bulk adds, removes, replacements and
 * changes, plus a full reset.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items that adapters watch: each observer is told of the changes.
 */
public class ObservableList<T> {
    private final List<T> items;
    private final List<ListObserver<T>> observers = new ArrayList<>();

    public ObservableList(List<T> items) {
        // A null list becomes a new empty ArrayList, so size and getItem never meet null. A given
        // list is stored as the same instance, not copied.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public int size() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addObserver(ListObserver<T> observer) {
        // A repeated add is ignored, so each observer appears in the list only once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ListObserver<T> observer) {
        observers.remove(observer);
    }

    /** Told of each change of an ObservableList. */
    public interface ListObserver<T> {
        void onItemAdded(T item, int position);

        void onChanged();

        void onItemsAdded(List<T> list);

        void onItemRemoved(T item, int position);

        void onItemsRemoved(List<T> list);

        void onDataReset();

        void onItemReplaced(T itemRemoved, T itemAdded);

        void onItemsChanged(List<T> list);
    }
}
