/*
 * Adapts a CardDataSet to a RecyclerView. Each RecyclerView callback forwards to a public method
 * with the same role. Those methods get the card for a position from the data set and pass holder
 * creation, view typing and lifecycle events to the ViewHolderManager or to the holders. Binding
 * records each holder with its card in a map, which CardDataSet reads when it clears the list so
 * it can destroy the holders. The data set and the manager are set at construction and never
 * replaced.
 */
package app.launcher;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class CardAdapter extends RecyclerView.Adapter<PresenterCardViewHolder> {
    /**
     * Keyed by holder, so rebinding a recycled holder overwrites its entry instead of adding one.
     * Entries are removed only when CardDataSet clears the whole map.
     */
    private HashMap<PresenterCardViewHolder, ? super CardModel> boundHolders = new HashMap();
    private CardDataSet dataSet;
    private ViewHolderManager factory;

    @Override
    public void onBindViewHolder(PresenterCardViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public PresenterCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(PresenterCardViewHolder holder) {
        onHolderAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(PresenterCardViewHolder holder) {
        onHolderDetached(holder);
    }

    @Override
    public void onViewRecycled(PresenterCardViewHolder holder) {
        onHolderRecycled(holder);
    }

    CardAdapter(CardDataSet dataSet, ViewHolderManager viewHolderManager) {
        this.dataSet = dataSet;
        this.factory = viewHolderManager;
    }

    public PresenterCardViewHolder createHolder(ViewGroup parent, int viewType) {
        return this.factory.createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is chosen from the card at that position, not from the position itself.
        return this.factory.getItemViewType(this.dataSet.getCard(position));
    }

    public void bindHolder(PresenterCardViewHolder holder, int position) {
        CardModel card = this.dataSet.getCard(position);
        holder.bind(card, position);
        // The holder is recorded after it is bound, so the map holds the card it currently shows.
        this.boundHolders.put(holder, card);
    }

    @Override
    public int getItemCount() {
        return this.dataSet.getTotalCount();
    }

    public void onHolderAttached(PresenterCardViewHolder holder) {
        holder.onViewShown(holder.itemView);
    }

    public void onHolderDetached(PresenterCardViewHolder holder) {
        holder.onViewDetachedFromWindow(holder.itemView);
    }

    public void onHolderRecycled(PresenterCardViewHolder holder) {
        // Runs the base adapter's recycle hook first, then tells the holder its view is hidden.
        super.onViewRecycled(holder);
        holder.onViewHidden(holder.itemView);
    }

    /**
     * Returns the live map, not a copy, so a caller that clears it empties this adapter's record.
     */
    public Map<PresenterCardViewHolder, ? super CardModel> getBoundHolders() {
        return this.boundHolders;
    }
}
