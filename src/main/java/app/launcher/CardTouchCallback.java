/*
 * ItemTouchHelper callback that forwards helper events to a CardActionListener: moves pass both
 * adapter positions, swipes pass the swiped position, and each selection change goes to
 * onDragEnded. With long-press drag and swipe off, a drag starts only through an explicit
 * startDrag call.
 */
package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public class CardTouchCallback extends ItemTouchHelper.Callback {

    private final CardActionListener listener;

    public CardTouchCallback(CardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // same movement flags for every item
        return makeMovementFlags(3, 48);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder target, int direction) {
        listener.onItemDismiss(target.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Also fires when a drag begins; the adapter ignores calls where start and current
        // positions match.
        listener.onDragEnded(viewHolder, actionState);
        super.onSelectedChanged(viewHolder, actionState);
    }
}
