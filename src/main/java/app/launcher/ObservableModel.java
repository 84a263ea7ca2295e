/*
 * Contract for a list model that exposes its items and weakly held listeners and can copy another
 * model. Listeners receive single and bulk add, replace, remove and clear events.
 */
package app.launcher;

import java.lang.ref.WeakReference;
import java.util.List;

public interface ObservableModel<T> extends ModelBase {
	void copyFrom(ObservableModel<T> source);

	List<T> getItems();

	List<WeakReference<Listener<T>>> getListeners();

	interface Listener<T> extends ModelBase.BaseListener {
		void onItemAdded(T item, int index);

		void onItemsAdded(List<T> items);

		void onItemReplaced(T before, T after);

		void onItemsReplaced(List<T> items);

		void onItemRemoved(T item, int index);

		void onItemsRemoved(List<T> items);

		void onCleared();
	}
}
