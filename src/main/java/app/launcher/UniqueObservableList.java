/*
 * Keeps an ordered list that rejects items already present (by equals) and tells weakly held
 * listeners about changes. add calls insert, which checks for a duplicate and places the item at
 * getInsertIndex. notifyItemAdded then runs the onBeforeInsert and onModified hooks and passes an
 * add notifier to dispatch, which reaches each listener still alive. Subclasses may change
 * placement and hooks, and must supply createEmptyModel for clone to work.
 */
package app.launcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UniqueObservableList<T> implements Cloneable, ObservableModel<T> {
	/**
	 * Each notifier maps the shared dispatch arguments onto one listener method, so dispatch walks
	 * the listeners the same way for any kind of change.
	 */
	private final Notifier<T> addNotifier;
	private final Notifier<T> clearNotifier;
	private final Notifier<T> resetNotifier;
	private final Notifier<T> addAllNotifier;
	private final Notifier<T> removeAllNotifier;
	private final Notifier<T> replaceAllNotifier;
	private final Notifier<T> removeNotifier;
	private final Notifier<T> replaceNotifier;
	private ArrayList<T> items;
	/**
	 * Weak references let listeners be collected without removing themselves; dispatch drops the
	 * cleared ones.
	 */
	private List<WeakReference<Listener<T>>> listeners;
	private ArrayList<T> backingItems = null;
	private final Map<Integer, Object> tags;

	public UniqueObservableList() {
		addNotifier = new Notifier<T>() {
			@Override
			public void dispatch(Listener<T> listener, T before, T after, int index,
			                     List<T> groupItems) {
				listener.onItemAdded(before, index);
			}
		};
		clearNotifier = new Notifier<T>() {
			@Override
			public void dispatch(Listener<T> listener, T before, T after, int index,
			                     List<T> groupItems) {
				listener.onCleared();
			}
		};
		resetNotifier = new Notifier<T>() {
			@Override
			public void dispatch(Listener<T> listener, T before, T after, int index,
			                     List<T> groupItems) {
				listener.onChanged();
			}
		};
		items = new ArrayList<>();
		addAllNotifier = new Notifier<T>() {
			@Override
			public void dispatch(Listener<T> listener, T before, T after, int index,
			                     List<T> groupItems) {
				listener.onItemsAdded(groupItems);
			}
		};
		removeAllNotifier = new Notifier<T>() {
			@Override
			public void dispatch(Listener<T> listener, T before, T after, int index,
			                     List<T> groupItems) {
				listener.onItemsRemoved(groupItems);
			}
		};
		replaceAllNotifier = new Notifier<T>() {
			@Override
			public void dispatch(Listener<T> listener, T before, T after, int index,
			                     List<T> groupItems) {
				listener.onItemsReplaced(groupItems);
			}
		};
		listeners = new ArrayList<>();
		removeNotifier = new Notifier<T>() {
			@Override
			public void dispatch(Listener<T> listener, T before, T after, int index,
			                     List<T> groupItems) {
				listener.onItemRemoved(before, index);
			}
		};
		replaceNotifier = new Notifier<T>() {
			@Override
			public void dispatch(Listener<T> listener, T before, T after, int index,
			                     List<T> groupItems) {
				listener.onItemReplaced(before, after);
			}
		};
		tags = new LinkedHashMap<>();
	}

	public int add(T item) {
		int index = this.insert(item);
		// A duplicate returns -1 and sends no notification. For a new item, the return value is
		// the index where it was placed, by default the old size.
		if (-1 != index) {
			this.notifyItemAdded(item, index);
		}
		return index;
	}

	protected final int insert(T item) {
		if (this.contains(item)) {
			return -1;
		}
		int index = this.getInsertIndex(item);
		this.items.add(index, item);
		return index;
	}

	protected void notifyItemAdded(T item, int index) {
		this.onBeforeInsert(item);
		this.onModified();
		this.dispatch(this.addNotifier, item, item, index, null);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		ObservableModel<T> model = this.createEmptyModel(this);
		if (model == null) {
			// Reached only when a subclass override returns null; the base createEmptyModel throws
			// a RuntimeException instead.
			throw new CloneNotSupportedException("Can\'t create empty instance!");
		}
		model.copyFrom(this);
		return model;
	}

	public final boolean contains(T item) {
		return this.items.contains(item);
	}

	@Override
	public void copyFrom(ObservableModel<T> source) {
		// The item list becomes a copy of backingItems, which copyItems creates empty on first
		// use. The source items are then appended in order without the duplicate check that add
		// applies. The listener list is also replaced, so this model's earlier listeners are
		// dropped.
		this.items = this.copyItems();
		this.listeners = new ArrayList<>();

		for (T item : source.getItems()) {
			this.items.add(item);
		}

		for (WeakReference<Listener<T>> reference : source.getListeners()) {
			// Only listeners still reachable are copied, each in a fresh WeakReference, so the two
			// models keep separate lists.
			if (reference.get() != null) {
				this.listeners.add(new WeakReference<>(reference.get()));
			}
		}
	}

	protected ArrayList<T> copyItems() {
		if (this.backingItems == null) {
			this.backingItems = new ArrayList(128);
		}
		// Returns a shallow clone, so callers can add to it without changing backingItems itself.
		return (ArrayList) this.backingItems.clone();
	}

	protected ObservableModel<T> createEmptyModel(ObservableModel<T> source) {
		throw new RuntimeException(
				"The derived class didn\'t implement createEmptyModel() method!");
	}

	protected void dispatch(Notifier<T> notifier, T before, T after, int index,
	                        List<T> groupItems) {
		for (int i = 0; i < this.listeners.size(); ++i) {
			WeakReference<Listener<T>> reference = this.listeners.get(i);
			if (reference.get() == null) {
				// Removing at i and stepping i back keeps the next reference from being skipped.
				// With listeners A, cleared B and C, B is removed at 1, and C, now at 1, is
				// visited next.
				this.listeners.remove(i--);
			} else {
				notifier.dispatch(reference.get(), before, after, index, groupItems);
			}
		}
	}

	public T getItem(int index) {
		return this.items.get(index);
	}

	protected int getInsertIndex(T item) {
		return this.items.size();
	}

	@Override
	public List<T> getItems() {
		// Returns the live list, not a copy, so changes made through it skip the uniqueness check
		// and send no notifications.
		return this.items;
	}

	@Override
	public List<WeakReference<Listener<T>>> getListeners() {
		return this.listeners;
	}

	public final int size() {
		return this.items.size();
	}

	protected void onModified() {
	}

	protected void onBeforeInsert(T item) {
	}

	interface Notifier<T> {
		void dispatch(ObservableModel.Listener<T> listener, T before, T after, int index, List<T> groupItems);
	}
}
