/*
 * Makes a LongSparseArray iterable over its values, which it keeps sorted by ascending key, so a
 * for-each loop visits them in key order.
 */
package app.launcher;

import android.util.LongSparseArray;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Items keyed by their database id, iterated in id order.
 */
public class NodeCollection<E> extends LongSparseArray<E> implements Iterable<E> {

    public NodeCollection(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < size();
            }

            @Override
            public E next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Walks by position, so removing entries during the loop shifts later values down
                // and one is skipped.
                return valueAt(index++);
            }
        };
    }
}
