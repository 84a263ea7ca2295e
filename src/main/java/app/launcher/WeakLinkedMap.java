package app.launcher;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {


    private WeakHashMap<RemovalListener<K, V>, Boolean> listeners = new WeakHashMap<RemovalListener<K, V>, Boolean>();
    Node<K, V> head;
    private int size = 0;
    private Node<K, V> tail;

    protected Node<K, V> getNode(K key) {
        Node<K, V> currentNode = head;
        while (currentNode != null) {
            if (currentNode.key.equals(key)) {
                break;
            }
            currentNode = currentNode.next;
        }
        return currentNode;
    }

    public V put(K key, V value) {
        Node<K, V> currentNode = getNode(key);
        if (currentNode != null) {
            return currentNode.value;
        }
        appendNode(key, value);
        return null;
    }

    protected Node<K, V> appendNode(K key, V value) {
        Node<K, V> newNode = new Node<>(key, value);
        size++;
        if (tail == null) {
            head = newNode;
            tail = head;
        } else {
            tail.next = newNode;
            newNode.prev = tail;
            tail = newNode;
        }
        return newNode;
    }

    public V remove(K key) {
        Node<K, V> n = getNode(key);
        if (n == null) {
            return null;
        }
        size--;
        if (!listeners.isEmpty()) {
            for (RemovalListener<K, V> toRem : listeners.keySet()) {
                toRem.onEntryRemoved(n);
            }
        }
        if (n.prev != null) {
            n.prev.next = n.next;
        } else {
            head = n.next;
        }
        if (n.next != null) {
            n.next.prev = n.prev;
        } else {
            tail = n.prev;
        }
        n.next = null;
        n.prev = null;
        return n.value;
    }

    public int size() {
        return size;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        ForwardIterator<K, V> iterator = new ForwardIterator<>(head, tail);
        listeners.put(iterator, false);
        return iterator;
    }

    public Iterator<Map.Entry<K, V>> reverseIterator() {
        BackwardIterator<K, V> iterator = new BackwardIterator<>(tail, head);
        listeners.put(iterator, false);
        return iterator;
    }

    public EntryIterator entryIterator() {
        EntryIterator iterator = new EntryIterator();
        listeners.put(iterator, false);
        return iterator;
    }

    public Map.Entry<K, V> eldest() {
        return head;
    }

    public Map.Entry<K, V> newest() {
        return tail;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WeakLinkedMap)) {
            return false;
        }
        WeakLinkedMap weakLinkedMap = (WeakLinkedMap) obj;
        if (size() != weakLinkedMap.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator = iterator();
        Iterator otherIterator = weakLinkedMap.iterator();
        while (iterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            Object next = otherIterator.next();
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
        if (iterator.hasNext() || otherIterator.hasNext()) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        int i = 0;
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            i += it.next().hashCode();
        }
        return i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    static class Node<K, V> implements Map.Entry<K, V> {

        Node<K, V> next;

        Node<K, V> prev;

        final K key;

        final V value;

        Node(K k, V v) {

            this.key = k;

            this.value = v;
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return "" + this.key + "=" + this.value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            if (!this.key.equals(node.key) || !this.value.equals(node.value)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }
    }


    public class EntryIterator implements Iterator, RemovalListener<K, V> {
        private boolean atStart = true;
        private Node<K, V> current;

        EntryIterator() {
        }

        @Override
        public Object next() {
            return nextEntry();
        }

        @Override
        public void onEntryRemoved(Node<K, V> node) {
            if (node == this.current) {
                this.current = this.current.prev;
                this.atStart = this.current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (atStart) {
                return WeakLinkedMap.this.head != null;
            }
            if (current == null || current.next == null) {
                return false;
            }
            return true;
        }

        public Map.Entry<K, V> nextEntry() {
            if (atStart) {
                atStart = false;
                current = WeakLinkedMap.this.head;
            } else {
                current = (current != null) ? current.next : null;
            }
            return current;
        }
    }

    interface RemovalListener<K, V> {
        void onEntryRemoved(Node<K, V> node);
    }


    static class BackwardIterator<K, V> extends BaseIterator<K, V> {
        BackwardIterator(Node<K, V> node, Node<K, V> node2) {
            super(node, node2);
        }

        @Override
        Node<K, V> advance(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> retreat(Node<K, V> node) {
            return node.next;
        }
    }


    static class ForwardIterator<K, V> extends BaseIterator<K, V> {
        ForwardIterator(Node<K, V> node, Node<K, V> node2) {
            super(node, node2);
        }

        @Override
        Node<K, V> advance(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> retreat(Node<K, V> node) {
            return node.prev;
        }
    }


    static abstract class BaseIterator<K, V> implements Iterator, RemovalListener<K, V> {
        Node<K, V> last;

        Node<K, V> next;

        BaseIterator(Node<K, V> node, Node<K, V> node2) {
            this.last = node2;
            this.next = node;
        }

        @Override
        public boolean hasNext() {
            return this.next != null;
        }

        @Override
        public Object next() {
            return nextEntry();
        }

        @Override
        public void onEntryRemoved(Node<K, V> node) {
            if (this.last == node && node == this.next) {
                this.next = null;
                this.last = null;
            }
            if (this.last == node) {
                this.last = retreat(this.last);
            }
            if (this.next == node) {
                this.next = findNext();
            }
        }

        private Node<K, V> findNext() {
            return (this.next == this.last || this.last == null) ? null : advance(this.next);
        }

        public Map.Entry<K, V> nextEntry() {
            Node<K, V> node = this.next;
            this.next = findNext();
            return node;
        }

        abstract Node<K, V> advance(Node<K, V> node);

        abstract Node<K, V> retreat(Node<K, V> node);
    }
}
