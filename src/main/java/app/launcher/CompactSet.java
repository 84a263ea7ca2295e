package app.launcher;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A small set kept in one array list: little memory for a handful of entries.
 */
public class CompactSet<E> extends AbstractSet<E> {
    private final ArrayList<E> items = new ArrayList<>();

    @Override
    public boolean add(E e) {
        if (items.contains(e)) {
            return false;
        }
        return items.add(e);
    }

    @Override
    public boolean contains(Object o) {
        return items.contains(o);
    }

    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }
}
