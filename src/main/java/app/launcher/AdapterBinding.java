/*
 * Keeps an attached flag, a CardDataSet listener that is set after construction, the
 * ViewHolderManager passed to the constructor, and a linked list of pending items.
 */
package app.launcher;

import java.util.LinkedList;
import java.util.List;

class AdapterBinding {
    private boolean attached = false;
    private CardDataSet listener;
    private ViewHolderManager holderManager;
    private List<Object> pendingItems = new LinkedList<>();

    AdapterBinding(ViewHolderManager holderManager) {
        this.holderManager = holderManager;
    }

    void setListener(CardDataSet listener) {
        this.listener = listener;
    }

}
