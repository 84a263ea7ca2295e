package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ox;

/**
 * Passes the drag, swipe and drag-end callbacks of ox.a on to a CardActionListener.
 */
public class CardTouchCallback extends ox.a {

    private final CardActionListener listener;

    public CardTouchCallback(CardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // same movement flags for every item
        return b(3, 48);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returns true because the listener has already moved the item in the adapter's list.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void a(RecyclerView.ViewHolder target, int direction) {
        // Removes the item at its current adapter position.
        listener.onItemDismiss(target.getAdapterPosition());
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The listener runs before the superclass handling.
        listener.onDragEnded(viewHolder, actionState);
        super.b(viewHolder, actionState);
    }
}
