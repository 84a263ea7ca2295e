package app.launcher;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class CardAdapter extends RecyclerView.Adapter<CardViewHolder2> {
    private HashMap<CardViewHolder2, ? super CardModel> boundHolders = new HashMap();
    private CardDataSet dataSet;
    private ViewHolderManager factory;

    @Override
    public void onBindViewHolder(CardViewHolder2 holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public CardViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(CardViewHolder2 holder) {
        onHolderAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(CardViewHolder2 holder) {
        onHolderDetached(holder);
    }

    @Override
    public void onViewRecycled(CardViewHolder2 holder) {
        onHolderRecycled(holder);
    }

    CardAdapter(CardDataSet dataSet, ViewHolderManager viewHolderManager) {
        this.dataSet = dataSet;
        this.factory = viewHolderManager;
    }

    public CardViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return this.factory.createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return this.factory.getItemViewType(this.dataSet.getCard(position));
    }

    public void bindHolder(CardViewHolder2 holder, int position) {
        CardModel card = this.dataSet.getCard(position);
        holder.bind(card, position);
        this.boundHolders.put(holder, card);
    }

    @Override
    public int getItemCount() {
        return this.dataSet.getTotalCount();
    }

    public void onHolderAttached(CardViewHolder2 holder) {
        holder.onViewShown(holder.itemView);
    }

    public void onHolderDetached(CardViewHolder2 holder) {
        holder.onViewDetachedFromWindow(holder.itemView);
    }

    public void onHolderRecycled(CardViewHolder2 holder) {
        super.onViewRecycled(holder);
        holder.onViewHidden(holder.itemView);
    }

    public Map<CardViewHolder2, ? super CardModel> getBoundHolders() {
        return this.boundHolders;
    }
}
