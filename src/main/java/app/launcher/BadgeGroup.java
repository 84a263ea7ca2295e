package app.launcher;

import java.util.ArrayList;

/**
 * The base of the home screen's items: the items it contains (a folder's apps) and the
 * listeners told when they change.
 */
public class BadgeGroup<TContentItem, TItemListener extends ItemListener> {
    public ArrayList<TContentItem> contents;
    private final ArrayList<TItemListener> listeners = new ArrayList<>();

    public ArrayList<TItemListener> getListeners() {
        return listeners;
    }

    public void addListener(TItemListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TItemListener listener) {
        listeners.remove(listener);
    }
}
