/*
 * Base for adapters that supply tag views to a FlowLayout. It holds the item list and a set of
 * selected positions; setSelected replaces that set and calls notifyChanged, which forwards to the
 * single ChangeListener when one is set.
 */
package app.launcher;

import android.view.View;

import com.dalrolin.project_xal.launcher.lorvovia.widget.FlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagFlowAdapter<T> {
    public interface ChangeListener {
        void onChanged();
    }
    private List<T> items;
    private ChangeListener listener;
    private HashSet<Integer> selectedPositions = new HashSet<>();
    public TagFlowAdapter(List<T> items) {
        this.items = items;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public void setSelected(Set<Integer> positions) {
        selectedPositions.clear();
        if (positions != null) {
            selectedPositions.addAll(positions);
        }
        notifyChanged();
    }

    /**
     * Returns the live set, not a copy, and changing it does not notify the listener.
     */
    public HashSet<Integer> getSelected() {
        return selectedPositions;
    }

    /**
     * Returns false for every position unless a subclass overrides it.
     */
    public boolean isItemSelectable(int position, T item) {
        return false;
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public void notifyChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public T getItem(int position) {
        // Throws for an out-of-range position or a null list, while getCount returns 0 for a null
        // list.
        return items.get(position);
    }
}
