/*
 * Callbacks through which a touch callback reports item moves, selection changes and dismissals.
 */
package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

public interface CardActionListener {
    void onItemMove(int fromPosition, int toPosition);

    void onDragEnded(RecyclerView.ViewHolder viewHolder, int finalPosition);

    void onItemDismiss(int position);
}
